package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls applyTargetDialog on the frame when fired.
 */
final class JumpListener implements ActionListener {

    private MainWindow frame;

    JumpListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.applyTargetDialog();
    }
}
