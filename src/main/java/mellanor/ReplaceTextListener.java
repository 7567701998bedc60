/*
 * Links an action source to the main window's replace flow; it keeps only the window reference and
 * reads nothing from the event.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls showReplaceDialog on the frame when fired.
 */
final class ReplaceTextListener implements ActionListener {

    private MainWindow frame;

    ReplaceTextListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.showReplaceDialog();
    }
}
