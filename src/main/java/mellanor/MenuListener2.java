package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the new-event dialog when the action fires.
 */
final class MenuListener2 implements ActionListener {

    private MainWindow frame;

    MenuListener2(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.showNewEventDialog();
    }
}
