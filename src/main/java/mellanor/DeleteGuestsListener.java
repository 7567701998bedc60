/*
 * Keeps the main window passed to the constructor and, on any action, calls its removeAttendees
 * without reading the event.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes the guests from the selected events.
 */
final class DeleteGuestsListener implements ActionListener {

    private MainWindow frame;

    DeleteGuestsListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.removeAttendees();
    }
}
