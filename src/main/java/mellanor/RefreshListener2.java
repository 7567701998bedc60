package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls refreshView on the frame when fired.
 */
final class RefreshListener2 implements ActionListener {

    private MainWindow frame;

    RefreshListener2(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.refreshView();
    }
}
