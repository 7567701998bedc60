package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// If the start date is after the end date, push the end date forward
// to match so dates never go out of order.
final class EndDateClampListener implements ActionListener {
    private EventForm form;

    EndDateClampListener(EventForm form) {
        this.form = form;
    }

	@Override
	public final void actionPerformed(ActionEvent ae) {
		// Does nothing while either date is unset. Equal dates are left as they are.
		if (form.endDatePicker.getDate() != null && form.startDatePicker.getDate() != null) {
			if (form.startDatePicker.getDate().after(form.endDatePicker.getDate())) {
				form.endDatePicker.setDate(form.startDatePicker.getDate());
			}
		}
	}
}
