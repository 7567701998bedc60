/*
 * The true argument is fixed here, and the event itself is ignored, so every source wired to this
 * listener marks the visible rows the same way.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes true to markAllVisible when the action fires.
 */
final class DeleteVisibleListener implements ActionListener {

    private MainWindow frame;

    DeleteVisibleListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.markAllVisible(true);
    }
}
