package mellanor;

import java.awt.Frame;

/**
 * Tells that copies and moves are only marked until Save; nothing is read back.
 */
final class CopyMoveWarningDialog extends ConfirmDialog {

    CopyMoveWarningDialog(Frame owner, boolean modal) {
        super(owner,
                "The copies and moves are only marked for now. Press Save to make them in Google Calendar.",
                "OK", null);
    }
}
