/*
 * Disposes the options dialog on any action, so nothing in its controls is copied into the
 * settings and this listener tells no settings listener.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the options dialog without saving.
 */
final class SettingsCancelListener implements ActionListener {

    private OptionsDialog dialog;

    SettingsCancelListener(OptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
