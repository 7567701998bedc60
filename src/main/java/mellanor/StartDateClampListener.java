package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// If the end date is before the start date, pull the start date back
// to match so dates never go out of order.
final class StartDateClampListener implements ActionListener {
    private EventForm form;

    StartDateClampListener(EventForm form) {
        this.form = form;
    }

	@Override
	public final void actionPerformed(ActionEvent ae) {
		// Does nothing while either date is unset. Equal dates are left as they are.
		if (form.startDatePicker.getDate() != null && form.endDatePicker.getDate() != null) {
			if (form.endDatePicker.getDate().before(form.startDatePicker.getDate())) {
				form.startDatePicker.setDate(form.endDatePicker.getDate());
			}
		}
	}

}
