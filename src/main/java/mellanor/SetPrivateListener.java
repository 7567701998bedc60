/*
 * Passes every action straight to the main window's setPrivate, ignoring the event's source and
 * command; no confirmation step comes first.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets the selected events to private.
 */
final class SetPrivateListener implements ActionListener {

    private MainWindow frame;

    SetPrivateListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.setPrivate();
    }
}
