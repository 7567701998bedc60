/*
 * Recolours the main window's weekday filter box when it fires an action: darker cyan text on the
 * window's default background, unless the program is busy or refreshing.
 */
package mellanor;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WeekdayFilterColorListener implements ActionListener {

    private MainWindow frame;

    WeekdayFilterColorListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // skipped while busy or while the view is refreshing
        if (!MellaNor.isBusyFlag() && !frame.refreshing) {
            frame.weekdayFilterBox.setForeground(Color.CYAN.darker());
            // Takes the background from the window's stored default rather than a fixed colour.
            frame.weekdayFilterBox.setBackground(frame.defaultBackground);
        }
    }
}
