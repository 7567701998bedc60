package mellanor;

import java.awt.Frame;

/**
 * Asks before changes are saved to Google Calendar; result 1 means save.
 */
final class BackupWarningDialog extends ConfirmDialog {

    BackupWarningDialog(Frame owner, boolean modal) {
        super(owner,
                "Your changes will now be saved to Google Calendar.\n\nIt is a good idea to back up your calendars first (File > Backup All Calendars).",
                "Save Changes", "Cancel");
    }
}
