/*
 * On each action, recolours the frame's date filter type box to darker cyan text over the frame's
 * default background, but only when MellaNor is not busy and the frame is not refreshing.
 */
package mellanor;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DateFilterTypeColorListener implements ActionListener {

    private MainWindow frame;

    DateFilterTypeColorListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // skipped while busy or while the view is refreshing
        if (!MellaNor.isBusyFlag() && !frame.refreshing) {
            frame.dateFilterTypeBox.setForeground(Color.CYAN.darker());
            frame.dateFilterTypeBox.setBackground(frame.defaultBackground);
        }
    }
}
