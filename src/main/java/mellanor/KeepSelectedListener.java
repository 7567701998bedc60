/*
 * Calls the frame's markSelected with false on each action, the counterpart of
 * DeleteSelectedListener, which passes true.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KeepSelectedListener implements ActionListener {

    private MainWindow frame;

    KeepSelectedListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.markSelected(false);
    }
}
