package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls applyBulkAction on the frame when fired.
 */
final class IdleListener implements ActionListener {

    private MainWindow frame;

    IdleListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.applyBulkAction();
    }
}
