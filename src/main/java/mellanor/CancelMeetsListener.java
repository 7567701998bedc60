package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Restores the original Meet links of the selected events.
 */
final class CancelMeetsListener implements ActionListener {

    private MainWindow frame;

    CancelMeetsListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.restoreOriginalMeets();
    }
}
