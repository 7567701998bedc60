package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the column chooser under the events table header.
 */
final class ShowHideColumnsListener implements ActionListener {

    private MainWindow frame;

    ShowHideColumnsListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.columnVisibility.showChooser(frame.eventTable.getTableHeader());
    }
}
