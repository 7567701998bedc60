package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets the selected events back to the default colour.
 */
final class DefaultColorListener implements ActionListener {

    private MainWindow frame;

    DefaultColorListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.clearColor();
    }
}
