/*
 * Relays each action event to the main window's onDateFilterChanged, where the date filter is
 * recomputed.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DateFilterListener implements ActionListener {

    private MainWindow frame;

    DateFilterListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.onDateFilterChanged();
    }
}
