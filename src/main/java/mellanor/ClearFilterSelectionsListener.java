/*
 * Relays each action event to the main window's clearFilterSelections, using the window reference
 * given at construction.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearFilterSelectionsListener implements ActionListener {

    private MainWindow frame;

    ClearFilterSelectionsListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.clearFilterSelections();
    }
}
