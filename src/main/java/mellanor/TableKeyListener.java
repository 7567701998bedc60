/*
 * After each key release on the event table, refreshes the counters and the visible and selected
 * labels. Backspace also toggles deletion marking on the selected events, then selects every row
 * and calls MainWindow.invertSelection on the table.
 */
package mellanor;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ListSelectionModel;

final class TableKeyListener implements KeyListener {

    private MainWindow frame;

    TableKeyListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void keyTyped(KeyEvent e) {
    }

    @Override
    public final void keyPressed(KeyEvent e) {
    }

    @Override
    public final void keyReleased(KeyEvent e) {
        frame.refreshCounters();
        // The labels are set before the Backspace handling, so they show the counts from before
        // the deletion toggle and the selection change.
        frame.visibleLabel.setText("Visible: " + frame.eventTable.getRowCount());
        frame.selectedLabel.setText("Selected: " + frame.eventTable.getSelectedRowCount());

        if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
            frame.toggleDeletionOfSelected();
            ListSelectionModel lsm = frame.eventTable.getSelectionModel();
            lsm.setSelectionInterval(0, frame.eventTable.getRowCount() - 1);
            MainWindow.invertSelection(frame.eventTable);
        }
    }
}
