/*
 * Handles mouse presses and releases on the event table. A popup trigger or right click selects
 * only the row under the pointer, or clears the selection when no row is there, and shows the row
 * popup menu at that point. A double click in the Start or End column opens the editor for the
 * selected event. Press and release run the same code, because platforms differ in which of the
 * two reports isPopupTrigger. Both then refresh the counters and the visible and selected labels.
 */
package mellanor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.SwingUtilities;

final class TableMouseListener implements MouseListener {

    private MainWindow frame;

    TableMouseListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {

    }

    @Override
    public final void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
            int r = frame.eventTable.rowAtPoint(e.getPoint());
            // rowAtPoint gives -1 below the last row; in that case the selection is cleared, so
            // the popup opens with no row selected.
            if (r >= 0 && r < frame.eventTable.getRowCount()) {
                frame.eventTable.setRowSelectionInterval(r, r);
            } else {
                frame.eventTable.clearSelection();
            }

            frame.rowPopupMenu.show(e.getComponent(), e.getX(), e.getY());
        } else {

            int col = frame.eventTable.columnAtPoint(e.getPoint());
            if (e.getClickCount() == 2) {
                // Only the Start and End columns open the editor on a double click; double clicks
                // in other columns change nothing here.
                if (frame.eventTable.getColumnName(col).equals("Start")
                        || frame.eventTable.getColumnName(col).equals("End")) {
                    frame.editSelectedEvent();
                }
            }

        }

        // Counts refresh after every press, including plain single clicks, so the labels follow
        // selection changes made with the mouse.
        frame.refreshCounters();
        frame.visibleLabel.setText("Visible: " + frame.eventTable.getRowCount());
        frame.selectedLabel.setText("Selected: " + frame.eventTable.getSelectedRowCount());

    }

    @Override
    public final void mouseReleased(MouseEvent e) {
        // Same handling as on press, so the popup and row selection also work where the trigger is
        // reported on release.
        if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
            int r = frame.eventTable.rowAtPoint(e.getPoint());
            if (r >= 0 && r < frame.eventTable.getRowCount()) {
                frame.eventTable.setRowSelectionInterval(r, r);
            } else {
                frame.eventTable.clearSelection();
            }

            frame.rowPopupMenu.show(e.getComponent(), e.getX(), e.getY());
        } else {

            int col = frame.eventTable.columnAtPoint(e.getPoint());
            if (e.getClickCount() == 2) {
                if (frame.eventTable.getColumnName(col).equals("Start")
                        || frame.eventTable.getColumnName(col).equals("End")) {
                    frame.editSelectedEvent();
                }
            }

        }

        // Labels are refreshed again after the release, so they match the selection once the click
        // is complete.
        frame.refreshCounters();
        frame.visibleLabel.setText("Visible: " + frame.eventTable.getRowCount());
        frame.selectedLabel.setText("Selected: " + frame.eventTable.getSelectedRowCount());
    }

    @Override
    public final void mouseEntered(MouseEvent e) {

    }

    @Override
    public final void mouseExited(MouseEvent e) {

    }
}
