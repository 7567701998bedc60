package mellanor;

import java.awt.Frame;

/**
 * Asks before a date range is downloaded as single events; result 1 means download.
 */
final class RepeatEventsWarningDialog extends ConfirmDialog {

    RepeatEventsWarningDialog(Frame owner, boolean modal) {
        super(owner,
                "Repeating events in the chosen date range will be downloaded as single events.",
                "Download", "Cancel");
    }
}
