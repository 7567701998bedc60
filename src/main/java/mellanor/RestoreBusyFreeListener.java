package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Restores the original busy/free state of the selected events.
 */
final class RestoreBusyFreeListener implements ActionListener {

    private MainWindow frame;

    RestoreBusyFreeListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.restoreOriginalBusyFree();
    }
}
