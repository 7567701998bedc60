/*
 * Hands each changed UserSettings to savePreferences on the MellaNor instance it was built with.
 */
package mellanor;

final class ResultChangeAdapter implements SettingsListener
{
    private MellaNor toolkit;

    ResultChangeAdapter(MellaNor transferRef) {toolkit = transferRef;};

    @Override public final void settingsChanged(UserSettings input)
    {
        toolkit.savePreferences(input);
    };
};
