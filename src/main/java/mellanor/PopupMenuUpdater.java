/*
 * Runs on the event thread after the event table's popup menu has opened. It finds the row under
 * the menu's top-left corner, selects that row, and sets the visibility of the menu's first four
 * components from that row's wrapper. Components 0 and 3 are shown for any row that is neither
 * deleted nor marked for deletion. Component 1 is shown only when the event has recurrence rules,
 * and component 2 only when its hangout link contains "https". When the point falls outside every
 * row, the menu is left as it is.
 */
package mellanor;

import com.google.api.services.calendar.model.Event;

import java.awt.Point;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;

/**
 * Updates context-menu item visibility based on the selected event row.
 */
final class PopupMenuUpdater implements Runnable {

    private PopupMenuEvent popupEvent;
    private TablePopupMenuListener listener;

    PopupMenuUpdater(TablePopupMenuListener listener, PopupMenuEvent popupEvent) {
        this.listener = listener;
        this.popupEvent = popupEvent;
    }

    /**
     * Keeps the row selection in sync with the menu target, then
     * shows or hides menu items based on event state and recurrence data.
     */
    @Override
    public final void run() {
        JPopupMenu popupMenu = (JPopupMenu) popupEvent.getSource();
        final JTable table = (JTable) popupMenu.getInvoker();
        // The menu's origin is converted into table coordinates; rowAtPoint returns -1 when that
        // point lies outside every row.
        final int viewRow = table.rowAtPoint(SwingUtilities.convertPoint(popupMenu, new Point(0, 0), table));
        if (viewRow >= 0) {
            table.setRowSelectionInterval(viewRow, viewRow);
            // The view row indexes filteredEvents directly, so that list's order must match the
            // table's view order.
            final EventWrapper wrapper = (EventWrapper) listener.eventPanel.filteredEvents.get(viewRow);
            // Deleted or marked rows hide all four items.
            if (!wrapper.deletedOnServer && !wrapper.markedForDeletion) {
                List<String> recurrence = wrapper.event.getRecurrence();
                String hangoutLink = wrapper.event.getHangoutLink();
                popupMenu.getComponent(0).setVisible(true);
                popupMenu.getComponent(3).setVisible(true);
                if ((recurrence != null && recurrence.size() > 0)) {
                    popupMenu.getComponent(1).setVisible(true);
                } else {
                    popupMenu.getComponent(1).setVisible(false);
                }
                if ((hangoutLink != null && hangoutLink.contains("https"))) {
                    popupMenu.getComponent(2).setVisible(true);
                } else {
                    popupMenu.getComponent(2).setVisible(false);
                }
                // pack resizes the menu after items are shown or hidden; the branch that hides all
                // four items does not repack.
                popupMenu.pack();
            } else {
                popupMenu.getComponent(0).setVisible(false);
                popupMenu.getComponent(1).setVisible(false);
                popupMenu.getComponent(2).setVisible(false);
                popupMenu.getComponent(3).setVisible(false);
            }
        }
    }
}
