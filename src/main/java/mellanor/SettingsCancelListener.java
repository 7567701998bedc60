package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the options dialog without saving.
 */
final class SettingsCancelListener implements ActionListener {

    private SettingsDialog2 dialog;

    SettingsCancelListener(SettingsDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
