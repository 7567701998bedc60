/*
 * Forwards every action to the main window's setDefaultVisibility; the listener keeps only that
 * window and ignores the event.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets the selected events to the default visibility.
 */
final class SetDefaultPrivacyListener implements ActionListener {

    private MainWindow frame;

    SetDefaultPrivacyListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.setDefaultVisibility();
    }
}
