package mellanor;

import java.util.List;

/**
 * Forwards updated user settings to all row handlers of the events panel.
 */
final class SettingsForwarder implements SettingsListener {

    private MainWindow eventPanel;

    SettingsForwarder(MainWindow eventPanel) {
        this.eventPanel = eventPanel;
    }

    /**
     * Pushes the new settings to each row handler.
     */
    @Override
    public final void settingsChanged(UserSettings newSettings) {
        // Unchecked cast: every element of settingsListeners must be a SettingsListener, or the loop throws
        // ClassCastException at that element.
        for (SettingsListener handler : (List<SettingsListener>) eventPanel.settingsListeners) {
            handler.settingsChanged(newSettings);
        }
    }
}
