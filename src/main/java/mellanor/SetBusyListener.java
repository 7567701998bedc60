/*
 * Holds the main window reference and calls its setBusy on every action, taking nothing from the
 * event.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Marks the selected events as busy.
 */
final class SetBusyListener implements ActionListener {

    private MainWindow frame;

    SetBusyListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.setBusy();
    }
}
