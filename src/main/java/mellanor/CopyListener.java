package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reads the dialog's settings as a copy to the chosen calendar and hides the dialog.
 */
final class CopyListener implements ActionListener {

    private EventCopyDialog owner;

    CopyListener(EventCopyDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.readSettings();
        owner.selectedCalendarName = "copy";
        for (EventRecord entry : CalendarService.getCalendars()) {
            if (entry.description.equals(owner.destinationCombo.getSelectedItem())) {
                owner.destinationCalendarId = entry.title;
                break;
            }
        }
        // Index 1 is "Highlighted": only the selected rows.
        owner.confirmed = owner.visibilityCombo.getSelectedIndex() == 1;
        owner.setVisible(false);
    }
}
