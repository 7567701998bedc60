package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Restores the original guests of the selected events.
 */
final class RestoreGuestsListener implements ActionListener {

    private MainWindow frame;

    RestoreGuestsListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.restoreAttendees();
    }
}
