package mellanor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

// Called when the all-day checkbox changes state. Shows/hides the time dropdowns and
// enables or disables the reminder fields to match whether the event is all-day or timed.
final class AllDayToggleListener implements ActionListener {
    private EventForm form;
    
    AllDayToggleListener(EventForm form) {
        this.form = form;
    }
    
    @Override
    public final void actionPerformed(ActionEvent ae) {
        boolean allDay = form.allDayCheckBox.isSelected();
        form.startTimeCombo.setVisible(!allDay);
        form.endTimeCombo.setVisible(!allDay);
        // This first pass is always overridden by the switch below, which sets the final state of
        // the reminder panel.
        List<Component> cc = form.collectComponents(form.reminderPanel);
        for (Component c : cc) c.setEnabled(!allDay);
        switch(form.reminderCombo.getSelectedItem().toString()) {
            // In "none" or "default" mode the reminder rows stay disabled even for timed events.
            case "none": case "default":
                cc = form.collectComponents(form.reminderPanel);
                for (Component c : cc) c.setEnabled(false);
                break;
            default:
                cc = form.collectComponents(form.reminderPanel);
                for (Component c : cc) c.setEnabled(!allDay);
                break;
        }
        // The reminder mode combo and its child components follow only the all-day state.
        form.reminderCombo.setEnabled(!allDay);
        cc = form.collectComponents(form.reminderCombo);
        for (Component c : cc) c.setEnabled(!allDay);
    }

}
