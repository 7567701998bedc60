package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls onCalendarFilterChanged on the frame when the action fires.
 */
final class CalendarFilterListener implements ActionListener {

    private MainWindow frame;

    CalendarFilterListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.onCalendarFilterChanged();
    }
}
