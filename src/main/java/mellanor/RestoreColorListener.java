/*
 * Holds the main window reference and, on every action, calls its restoreOriginalColor, ignoring
 * the event.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Restores the original colour of the selected events.
 */
final class RestoreColorListener implements ActionListener {

    private MainWindow frame;

    RestoreColorListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.restoreOriginalColor();
    }
}
