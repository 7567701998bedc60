package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Restores the original repeat rule of the selected events.
 */
final class RestoreRruleListener implements ActionListener {

    private MainWindow frame;

    RestoreRruleListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.restoreOriginalRepeat();
    }
}
