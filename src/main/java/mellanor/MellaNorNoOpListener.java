package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that performs no action.
 */
final class MellaNorNoOpListener implements ActionListener {

    private MellaNor toolkit;

    MellaNorNoOpListener(MellaNor toolkit) {
        this.toolkit = toolkit;
    }

    /**
     * Performs no action.
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
    }
}
