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
        // As invertSelection does: JTable.selectAll selects nothing while the glazed selection
        // model has no lead row yet, as when the window has just opened.
        frame.eventTable.getSelectionModel().setSelectionInterval(0, frame.eventTable.getRowCount() - 1);
        frame.refreshCounters();
    }
}
