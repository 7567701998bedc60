package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies settings dialog values to the internal buffer fields
 * and hides the dialog.
 */
final class SettingsDialogOkListener implements ActionListener {

    private SettingsDialog dialog;

    SettingsDialogOkListener(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Copies the current field values into internal buffer state
     * and marks the dialog as confirmed.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Surrounding whitespace is trimmed, so a pasted value with a trailing space or newline is
        // stored without it.
        dialog.email = dialog.clientIdField.getText().trim();
        dialog.password = dialog.clientSecretField.getText().trim();
        dialog.saveCredentials = dialog.rememberCheckBox.isSelected();
        // Set only on OK, so the caller can tell it apart from other ways the dialog is hidden.
        dialog.accepted = true;
        dialog.setVisible(false);
    }
}
