/*
 * Calls markAllVisible with false on the frame given at construction each time the action fires;
 * it keeps no other state.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KeepVisibleListener implements ActionListener {

    private MainWindow frame;

    KeepVisibleListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.markAllVisible(false);
    }
}
