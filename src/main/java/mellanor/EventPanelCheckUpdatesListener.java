/*
 * Each action calls the static MainWindow.checkForUpdates; the eventPanel passed to the
 * constructor is stored but not used by that call.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Refreshes the license status.
 */
final class EventPanelCheckUpdatesListener implements ActionListener {

    private MainWindow eventPanel;

    EventPanelCheckUpdatesListener(MainWindow eventPanel) {
        this.eventPanel = eventPanel;
    }

    /**
     * Refreshes the license status.
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        MainWindow.checkForUpdates();
    }
}
