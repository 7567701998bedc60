package mellanor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.prefs.BackingStoreException;

/**
 * Handles the main window's close: optionally disconnects, flushes
 * the preferences and exits the application.
 */
final class MellaNorCloseListener extends WindowAdapter {

    private AppStarter launcher;

    MellaNorCloseListener(AppStarter launcher) {
        this.launcher = launcher;
    }

    /**
     * Clears stored credentials when "disconnectOnQuit" is set, flushes
     * preferences, and exits the application when the main window is closed.
     */
    @Override
    public final void windowClosing(WindowEvent evt) {
        // Credentials are cleared before the flush, so a disconnect-on-quit is also written to the
        // backing store.
        if (MellaNor.prefs.getBoolean("disconnectOnQuit", false)) CalendarService.clearStore();
        // A failed flush is ignored so the exit below always runs.
        try { MellaNor.prefs.flush(); } catch (BackingStoreException e) { /* ignored */ }
        System.exit(0);
    }
}
