/*
 * Opens the frame's new event dialog through showNewEventDialog on each action; the listener holds
 * only that frame reference.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NewEventListener implements ActionListener {

    private MainWindow frame;

    NewEventListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.showNewEventDialog();
    }
}
