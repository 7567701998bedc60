/*
 * Calls the frame's markSelected with true on each action; KeepSelectedListener calls the same
 * method with false.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteSelectedListener implements ActionListener {

    private MainWindow frame;

    DeleteSelectedListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.markSelected(true);
    }
}
