package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Keeps the events panel start date on or before the end date.
 */
final class StartDateListener implements ActionListener {

    private MainWindow eventPanel;

    StartDateListener(MainWindow eventPanel) {
        this.eventPanel = eventPanel;
    }

    /**
     * Corrects the start date when it is moved beyond the selected end date.
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        // No correction is made while either date is empty.
        if ((eventPanel.endDatePicker.getDate() != null) && (eventPanel.startDatePicker.getDate() != null)) {
            // Only a strictly later start is moved back; equal dates are allowed.
            if (eventPanel.startDatePicker.getDate().after(eventPanel.endDatePicker.getDate())) {
                eventPanel.startDatePicker.setDate(eventPanel.endDatePicker.getDate());
            }
        }
    }
}
