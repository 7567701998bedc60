package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes false to markSelected when the action fires.
 */
final class FilterOffListener implements ActionListener {

    private MainWindow frame;

    FilterOffListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.markSelected(false);
    }
}
