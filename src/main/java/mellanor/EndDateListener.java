package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Keeps the events panel end date on or after the start date.
 */
final class EndDateListener implements ActionListener {

    private MainWindow eventPanel;

    EndDateListener(MainWindow eventPanel) {
        this.eventPanel = eventPanel;
    }

    /**
     * Corrects the end date when it is moved before the selected start date.
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        // No correction is made while either date is empty.
        if ((eventPanel.startDatePicker.getDate() != null) && (eventPanel.endDatePicker.getDate() != null)) {
            // Only a strictly earlier end is moved forward; equal dates are allowed and the start
            // is never changed here.
            if (eventPanel.endDatePicker.getDate().before(eventPanel.startDatePicker.getDate())) {
                eventPanel.endDatePicker.setDate(eventPanel.startDatePicker.getDate());
            }
        }
    }
}
