/*
 * Forwards each action to openDocumentation on the MainWindow given at construction, which is the
 * only state the listener keeps.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the application documentation.
 */
final class EventPanelHowToUseListener implements ActionListener {

    private MainWindow eventPanel;

    EventPanelHowToUseListener(MainWindow eventPanel) {
        this.eventPanel = eventPanel;
    }

    /**
     * Opens the documentation.
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        eventPanel.openDocumentation();
    }
}
