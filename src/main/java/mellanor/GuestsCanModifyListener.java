/*
 * Hands the action to MainWindow.enableGuestsModify, which decides which events change; the event
 * itself is ignored.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lets guests modify the selected events.
 */
final class GuestsCanModifyListener implements ActionListener {

    private MainWindow frame;

    GuestsCanModifyListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.enableGuestsModify();
    }
}
