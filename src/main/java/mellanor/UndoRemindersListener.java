/*
 * Forwards each action, without reading the event, to the main window's restoreOriginalReminders;
 * no confirmation is asked before reminders are put back.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Restores the original reminders of the selected events.
 */
final class UndoRemindersListener implements ActionListener {

    private MainWindow frame;

    UndoRemindersListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.restoreOriginalReminders();
    }
}
