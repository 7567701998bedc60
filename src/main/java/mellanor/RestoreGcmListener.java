package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Restores the original guests-can-modify setting of the selected events.
 */
final class RestoreGcmListener implements ActionListener {

    private MainWindow frame;

    RestoreGcmListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.restoreGuestsModify();
    }
}
