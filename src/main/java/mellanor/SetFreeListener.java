/*
 * Keeps the main window from construction and calls its setFree for each action, ignoring the
 * event details.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Marks the selected events as free.
 */
final class SetFreeListener implements ActionListener {

    private MainWindow frame;

    SetFreeListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.setFree();
    }
}
