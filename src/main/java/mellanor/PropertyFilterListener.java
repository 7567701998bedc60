/*
 * Passes each action straight to the main window's onPropertyFilterChanged; the listener keeps no
 * state beyond that window reference.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls onPropertyFilterChanged on the frame when fired.
 */
final class PropertyFilterListener implements ActionListener {

    private MainWindow frame;

    PropertyFilterListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.onPropertyFilterChanged();
    }
}
