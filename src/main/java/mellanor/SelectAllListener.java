package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects all rows of the events table and refreshes the counters.
 */
final class SelectAllListener implements ActionListener {

    private MainWindow frame;

    SelectAllListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.eventTable.selectAll();
        frame.refreshCounters();
    }
}
