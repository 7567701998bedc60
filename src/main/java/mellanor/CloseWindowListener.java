/*
 * Handles a close request on the main window by saving its column and window state. Depending on
 * preferences, it then either ends the process or hides this window and brings its parent frame
 * back.
 */
package mellanor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.prefs.BackingStoreException;

final class CloseWindowListener extends WindowAdapter {

    private MainWindow frame;

    CloseWindowListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void windowClosing(WindowEvent e) {
        frame.saveColumnState();
        frame.saveWindowState();

        // With closeEventsQuits set, the process exits, and disconnectOnQuit also clears the
        // CalendarService store first; a failed flush is ignored, so the exit still happens.
        if (frame.preferences.getBoolean("closeEventsQuits", false)) {
            if (frame.preferences.getBoolean("disconnectOnQuit", false)) {
                CalendarService.clearStore();
            }
            try {
                frame.preferences.flush();
            } catch (BackingStoreException ex) {}
            System.exit(0);
        }

        try {
            frame.preferences.flush();
        } catch (BackingStoreException ex) {}
        // Reached only when closing does not quit: the parent is shown before this window is
        // hidden, then raised to the front.
        frame.parentFrame.setVisible(true);
        frame.setVisible(false);
        frame.parentFrame.toFront();
    }
}
