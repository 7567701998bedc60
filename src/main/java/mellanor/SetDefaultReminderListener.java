package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets the selected events to the calendar's default reminders.
 */
final class SetDefaultReminderListener implements ActionListener {

    private MainWindow frame;

    SetDefaultReminderListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.setDefaultReminders();
    }
}
