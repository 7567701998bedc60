package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Finds duplicate events and marks the extra copies for deletion.
 */
final class FindDuplicatesListener implements ActionListener {

    private MainWindow frame;

    FindDuplicatesListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.findDuplicates();
    }
}
