/*
 * Forwards each action to the window's addMeets method, ignoring the ActionEvent, so all the work
 * happens in MainWindow.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adds Meet links to the selected events.
 */
final class AddMeetsListener implements ActionListener {

    private MainWindow frame;

    AddMeetsListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.addMeets();
    }
}
