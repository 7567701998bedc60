/*
 * Forwards each action to openReviewPage on the MainWindow held since construction; the listener
 * keeps no other state.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the review page.
 */
final class EventPanelReviewListener implements ActionListener {

    private MainWindow eventPanel;

    EventPanelReviewListener(MainWindow eventPanel) {
        this.eventPanel = eventPanel;
    }

    /**
     * Opens the review page.
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        eventPanel.openReviewPage();
    }
}
