/*
 * Keeps the main window passed to the constructor and, on any action, opens its copy/move dialog;
 * the event object is not read.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls showCopyMoveDialog on the frame when fired.
 */
final class CopyMoveListener implements ActionListener {

    private MainWindow frame;

    CopyMoveListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.showCopyMoveDialog();
    }
}
