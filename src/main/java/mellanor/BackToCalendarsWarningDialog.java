package mellanor;

import java.awt.Frame;

/**
 * Asks before the events window closes; choice 1 means go back to the calendars.
 */
final class BackToCalendarsWarningDialog extends ConfirmDialog {

    BackToCalendarsWarningDialog(Frame owner, boolean modal) {
        super(owner,
                "Any changes that have not been saved to Google Calendar will be lost.\n\nGo back to the calendars?",
                "Back To Calendars", "Cancel");
    }
}
