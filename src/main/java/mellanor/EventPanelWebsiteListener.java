/*
 * Forwards each action to openWebsite on the MainWindow held since construction; the listener
 * keeps no other state.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the project website.
 */
final class EventPanelWebsiteListener implements ActionListener {

    private MainWindow eventPanel;

    EventPanelWebsiteListener(MainWindow eventPanel) {
        this.eventPanel = eventPanel;
    }

    /**
     * Opens the project website.
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        eventPanel.openWebsite();
    }
}
