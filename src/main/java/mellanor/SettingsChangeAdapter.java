/*
 * Forwards every settings change to MellaNor.savePreferences on the stored toolkit.
 */
package mellanor;

final class SettingsChangeAdapter implements SettingsListener
{
    private MellaNor toolkit;

    SettingsChangeAdapter(MellaNor transferRef) {toolkit = transferRef;};

    @Override public final void settingsChanged(UserSettings input)
    {
        toolkit.savePreferences(input);
    };
};
