/*
 * Closes the settings dialog by calling the static SettingsDialog.close() whenever its action
 * fires.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OwnerActionListener implements ActionListener
{
    private SettingsDialog owner;

    OwnerActionListener(SettingsDialog parent) {owner = parent;};

    @Override public final void actionPerformed(ActionEvent e)
    {
        SettingsDialog.close();
    };
};
