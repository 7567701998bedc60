package mellanor;

import java.awt.Frame;

/**
 * Shows the update-check message. With an update available the buttons are Download (choice 1)
 * and Not Now (choice 0); otherwise there is a single OK button.
 */
final class UpdateNoticeDialog extends ConfirmDialog {

    UpdateNoticeDialog(Frame owner, boolean modal, String message, boolean updateAvailable) {
        super(owner, message, updateAvailable ? "Download" : "OK", updateAvailable ? "Not Now" : null);
    }
}
