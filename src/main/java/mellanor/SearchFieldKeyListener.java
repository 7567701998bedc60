package mellanor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Applies the current text filter when Enter is pressed in the search field.
 */
final class SearchFieldKeyListener extends KeyAdapter {

    private MainWindow eventPanel;

    SearchFieldKeyListener(MainWindow eventPanel) {
        this.eventPanel = eventPanel;
    }

    /**
     * Performs no action on key typed in the search box.
     */
    @Override
    public final void keyTyped(KeyEvent evt) {
        // not used
    }

    /**
     * Performs no action on key pressed in the search box.
     */
    @Override
    public final void keyPressed(KeyEvent evt) {
        // not used
    }

    /**
     * Reapplies filters after the user presses Enter in the search box.
     */
    @Override
    public final void keyReleased(KeyEvent evt) {
        // The key char of Enter is '\n', which equals VK_ENTER (10), so this char comparison
        // works.
        if (evt.getKeyChar() != KeyEvent.VK_ENTER) return;
        String searchText = eventPanel.textFilterBox.getSelectedItem().toString();
        // Each Enter inserts the text at the top without removing earlier copies, so repeated
        // searches pile up as duplicate entries.
        eventPanel.textFilterBox.insertItemAt(searchText, 0);
        eventPanel.textFilterBox.setSelectedIndex(0);
        // Filters are reapplied only after the new entry is selected, so they use this text.
        eventPanel.applyFilters();
    }
}
