package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edits the selected event.
 */
final class EventPanelEditEventListener implements ActionListener {

    private MainWindow eventPanel;

    EventPanelEditEventListener(MainWindow eventPanel) {
        this.eventPanel = eventPanel;
    }

    /**
     * Opens the editor for the selected event.
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        // The event edited is whatever row the panel has selected, not anything carried by the
        // action event.
        eventPanel.editSelectedEvent();
    }
}
