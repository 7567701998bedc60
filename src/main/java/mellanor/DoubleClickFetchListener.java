package mellanor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Fetches events when an item is double-clicked.
 */
final class DoubleClickFetchListener extends MouseAdapter {

    private MellaNor toolkit;

    DoubleClickFetchListener(MellaNor toolkit) {
        this.toolkit = toolkit;
    }

    /**
     * Fetches events only when the user double-clicks an item.
     */
    @Override
    public final void mouseClicked(MouseEvent evt) {
        // Only a count of exactly two fetches; single and triple clicks do nothing.
        if (evt.getClickCount() == 2) toolkit.onFetchEvents();
    }
}
