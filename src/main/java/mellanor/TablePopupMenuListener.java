package mellanor;

import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Queues the contextual menu update before it becomes visible so only valid actions
 * appear for the selected event row.
 */
final class TablePopupMenuListener implements PopupMenuListener {

    /**
     * Package-private so PopupMenuUpdater can read the panel's filtered events.
     */
    final MainWindow eventPanel;

    TablePopupMenuListener(MainWindow eventPanel) {
        this.eventPanel = eventPanel;
    }

    /**
     * Queues the table popup menu update invoked before the menu becomes visible.
     */
    @Override
    public final void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // Deferred so the menu is already showing when its position is converted to a table row.
        SwingUtilities.invokeLater(new PopupMenuUpdater(this, e));
    }

    /**
     * Performs no action when the popup menu becomes invisible.
     */
    @Override
    public final void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        // not used
    }

    /**
     * Performs no action when the popup menu is canceled.
     */
    @Override
    public final void popupMenuCanceled(PopupMenuEvent e) {
        // not used
    }
}
