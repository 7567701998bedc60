/*
 * Keeps the main window from construction and calls its restoreOriginalVisibility each time an
 * action arrives, without reading the event.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Restores the original visibility of the selected events.
 */
final class RestorePrivacyListener implements ActionListener {

    private MainWindow frame;

    RestorePrivacyListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.restoreOriginalVisibility();
    }
}
