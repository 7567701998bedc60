package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes the Meet links from the selected events.
 */
final class RemoveMeetsListener implements ActionListener {

    private MainWindow frame;

    RemoveMeetsListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.removeMeets();
    }
}
