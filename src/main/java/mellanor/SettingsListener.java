package mellanor;

/**
 * Receives the settings saved by the options dialog.
 */
interface SettingsListener {

    void settingsChanged(UserSettings settings);
}
