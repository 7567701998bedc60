/*
 * Marks the text filter type box on each action by giving it a darker cyan foreground text colour.
 */
package mellanor;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TextFilterTypeColorListener implements ActionListener {

    private MainWindow frame;

    TextFilterTypeColorListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // skipped while busy or while the view is refreshing
        if (!MellaNor.isBusyFlag() && !frame.refreshing) {
            // Setting the background back to the window default replaces any other background
            // colour the box had before.
            frame.textFilterTypeBox.setForeground(Color.CYAN.darker());
            frame.textFilterTypeBox.setBackground(frame.defaultBackground);
        }
    }
}
