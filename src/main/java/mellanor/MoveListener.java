package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reads the dialog's settings as a move to the chosen calendar and hides the dialog.
 */
final class MoveListener implements ActionListener {

    private EventCopyDialog owner;

    MoveListener(EventCopyDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.readSettings();
        // The unique date/time tab needs a date; until one is picked the dialog stays open.
        if (owner.selectedTab != 0 && owner.uniqueDateTime == null) return;
        owner.operation = "move";
        for (CalendarInfo entry : CalendarService.getCalendars()) {
            if (entry.calendarName.equals(owner.destinationCombo.getSelectedItem())) {
                owner.destinationCalendarId = entry.calendarId;
                break;
            }
        }
        // Index 1 is "Highlighted": only the selected rows.
        owner.selectedRowsOnly = owner.scopeCombo.getSelectedIndex() == 1;
        owner.setVisible(false);
    }
}
