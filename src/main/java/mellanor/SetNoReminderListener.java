/*
 * Forwards each action to the main window's setNoReminders without reading the event, so no
 * confirmation or dialog comes first.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes all reminders from the selected events.
 */
final class SetNoReminderListener implements ActionListener {

    private MainWindow frame;

    SetNoReminderListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.setNoReminders();
    }
}
