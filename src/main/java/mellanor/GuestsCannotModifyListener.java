/*
 * Hands the action to MainWindow.disableGuestsModify, which decides which events change; the event
 * itself is ignored.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stops guests from modifying the selected events.
 */
final class GuestsCannotModifyListener implements ActionListener {

    private MainWindow frame;

    GuestsCannotModifyListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.disableGuestsModify();
    }
}
