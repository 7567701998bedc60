package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that performs no action.
 */
final class PlaceholderActionListener2 implements ActionListener {

    private MellaNor toolkit;

    PlaceholderActionListener2(MellaNor toolkit) {
        this.toolkit = toolkit;
    }

    /**
     * Performs no action.
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
    }
}
