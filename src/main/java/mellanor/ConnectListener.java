package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs the reconnect action of the main window.
 */
final class ConnectListener implements ActionListener {

    private MellaNor toolkit;

    ConnectListener(MellaNor toolkit) {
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
