package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the saved reminders preset to the selected events.
 */
final class ApplyRemindersPresetListener implements ActionListener {

    private MainWindow frame;

    ApplyRemindersPresetListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.applyCustomReminders();
    }
}
