package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Relays each action event to the main window's onWeekdayFilterChanged, where the weekday filter
 * is recomputed.
 */
final class WeekdayFilterListener implements ActionListener {

    private MainWindow frame;

    WeekdayFilterListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.onWeekdayFilterChanged();
    }
}
