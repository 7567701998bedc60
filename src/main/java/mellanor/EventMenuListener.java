package mellanor;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Enables or disables action menu items when the menu is opened,
 * based on the current table selection.
 */
final class EventMenuListener implements MenuListener {

    private MainWindow eventPanel;

    EventMenuListener(MainWindow eventPanel) {
        this.eventPanel = eventPanel;
    }

    /**
     * Updates menu item enabled state based on the current selection.
     */
    @Override
    public final void menuSelected(MenuEvent e) {
        // These three items need at least one selected row and are checked each time the menu
        // opens.
        eventPanel.openInGoogleItem.setEnabled(eventPanel.eventTable.getSelectedRowCount() > 0);
        eventPanel.downloadRepeatItem.setEnabled(eventPanel.eventTable.getSelectedRowCount() > 0);
        eventPanel.stripHtmlItem.setEnabled(eventPanel.eventTable.getSelectedRowCount() > 0);
        // The preset item is enabled only when the stored JSON is longer than 4 characters, so the
        // empty default or a short value such as "[]" or "{}" leaves it disabled.
        String json = eventPanel.preferences.get("customRemindersJSON", "");
        eventPanel.applyRemindersPresetItem.setEnabled(json.length() > 4);
    }

    /**
     * Performs no action when the menu is deselected.
     */
    @Override
    public final void menuDeselected(MenuEvent e) {
        // not used
    }

    /**
     * Performs no action when the menu is canceled.
     */
    @Override
    public final void menuCanceled(MenuEvent e) {
        // not used
    }
}
