package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Corrects the until date when it is set earlier than the from date.
 */
final class EndDateAdjuster implements ActionListener {

    private MellaNor toolkit;

    EndDateAdjuster(MellaNor toolkit) {
        this.toolkit = toolkit;
    }

    /**
     * Adjusts the end date so that it is never before the start date.
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        // Nothing changes while either picker is empty, and equal dates stay as they are; only a
        // strictly earlier until date is moved.
        if ((toolkit.fromDatePicker.getDate() != null) && (toolkit.untilDatePicker.getDate() != null)
                && toolkit.untilDatePicker.getDate().before(toolkit.fromDatePicker.getDate())) {
            toolkit.untilDatePicker.setDate(toolkit.fromDatePicker.getDate());
        }
    }
}
