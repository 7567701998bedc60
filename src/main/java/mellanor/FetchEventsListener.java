package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Fetches the events when the action is triggered.
 */
final class FetchEventsListener implements ActionListener {

    private MellaNor toolkit;

    FetchEventsListener(MellaNor toolkit) {
        this.toolkit = toolkit;
    }

    /**
     * Triggers event loading.
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        // Same entry point as the double-click listener, so both paths load events identically.
        toolkit.onFetchEvents();
    }
}
