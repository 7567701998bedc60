package mellanor;

/**
 * Writes the preferences to the backing store.
 */
final class SettingsStore {

    static void saveAll() {
        new FlushPreferencesTask().run();
    }
}
