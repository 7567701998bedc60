/*
 * A JTable that colours each unselected row from the state of the EventWrapper at the same index
 * in the main window's filtered list, and paints the colour column in the event's own colour.
 */
package mellanor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

final class EventTable extends JTable {

    private MainWindow frame;

    EventTable(MainWindow frame) {
        super();

        this.frame = frame;
    }

    @Override
    public final Component prepareRenderer(TableCellRenderer r, int RowIndex, 
            int colIndex) {
        JComponent cp = (JComponent) super.prepareRenderer(r, RowIndex, colIndex);

        // The view row index is used directly as an index into filteredEvents, so table rows must
        // stay in the same order as that list.
        EventWrapper currentItem = (EventWrapper) frame.filteredEvents.get(RowIndex);
        // Selected rows keep selection colours. Deleted beats marked; otherwise the pending states
        // are set last and so override modified and changed-from-original.
        if (!isRowSelected(RowIndex)) {
            // The renderer component is reused across cells, so the background is reset first;
            // otherwise a colour left from an earlier row would carry over.
            cp.setBackground(getBackground());
            if (currentItem.deletedOnServer) {
                cp.setBackground(Color.GREEN.darker());
            } else if (currentItem.markedForDeletion) {
                cp.setBackground(Color.RED.darker());
            } else {
                if (currentItem.modified) {
                    cp.setBackground(Color.YELLOW.darker());
                } else if (currentItem.changedFromOriginal) {
                    cp.setBackground(Color.ORANGE.darker());
                }
                if (currentItem.pendingCopy) {
                    cp.setBackground(Color.CYAN.darker());
                } else if (currentItem.pendingMove) {
                    cp.setBackground(Color.MAGENTA.darker());
                }
            }
        }

        // Any column whose name starts with "Colo" is filled with the event's colour, even on
        // selected rows. The colour is looked up by colorId in CalendarService.eventColors and
        // parsed with Color.decode.
        if (currentItem.event.getColorId() != null && !currentItem.event.getColorId().isEmpty()) {
            if (frame.eventTable.getColumnName(colIndex).startsWith("Colo")) {
                cp.setBackground(Color.decode(CalendarService.eventColors.get(currentItem.event.getColorId())));
            }
        }

        return cp;
    }
}
