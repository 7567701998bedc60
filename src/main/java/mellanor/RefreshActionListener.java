package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs the reconnect action of the main window.
 */
final class RefreshActionListener implements ActionListener {

    private MellaNor toolkit;

    RefreshActionListener(MellaNor toolkit) {
        this.toolkit = toolkit;
    }

    /**
     * Triggers a reconnect.
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        // The action event is ignored, so every source wired here reconnects the same way.
        toolkit.reconnect();
    }
}
