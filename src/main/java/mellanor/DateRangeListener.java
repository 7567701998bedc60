/*
 * Enables or disables the start and end date pickers from the date range box's selected index;
 * every handled index enables the start picker, and any other index changes nothing.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DateRangeListener implements ActionListener {

    private MainWindow frame;

    DateRangeListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        switch (frame.dateRangeBox.getSelectedIndex()) {
            // Indices 0 and 3 enable both pickers; index 3 breaks out of the switch instead of
            // returning, which ends the method the same way.
            case 0:
                frame.startDatePicker.setEnabled(true);
                frame.endDatePicker.setEnabled(true);
                return;
            case 1:
                frame.startDatePicker.setEnabled(true);
                frame.endDatePicker.setEnabled(false);
                // Clearing the editor value leaves no end date in the disabled picker; index 2
                // does the same.
                frame.endDatePicker.getEditor().setValue(null);
                return;
            case 2:
                frame.startDatePicker.setEnabled(true);
                frame.endDatePicker.setEnabled(false);
                frame.endDatePicker.getEditor().setValue(null);
                return;
            case 3:
                frame.startDatePicker.setEnabled(true);
                frame.endDatePicker.setEnabled(true);
                break;
            default:
                break;
        }
    }
}
