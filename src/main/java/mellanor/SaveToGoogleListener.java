/*
 * Delegates each action to the main window's saveToGoogle, keeping only the window reference and
 * ignoring the event.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Saves the pending changes to Google Calendar.
 */
final class SaveToGoogleListener implements ActionListener {

    private MainWindow frame;

    SaveToGoogleListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.saveToGoogle();
    }
}
