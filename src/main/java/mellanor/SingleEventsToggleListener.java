package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enables or disables the from and until date pickers
 * when the checkbox is toggled.
 */
final class SingleEventsToggleListener implements ActionListener {

    private MellaNor toolkit;

    SingleEventsToggleListener(MellaNor toolkit) {
        this.toolkit = toolkit;
    }

    /**
     * Synchronizes the enabled state of the date pickers
     * with the checkbox selection.
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        // Both pickers follow the same checkbox state, so they are never half enabled; they are
        // usable only while it is selected.
        toolkit.fromDatePicker.setEnabled(toolkit.singleEventsCheckBox.isSelected());
        toolkit.untilDatePicker.setEnabled(toolkit.singleEventsCheckBox.isSelected());
    }
}
