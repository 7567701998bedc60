package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Inverts the table selection and updates the selected count.
 */
final class InvertSelectionListener implements ActionListener {

    private MainWindow frame;

    InvertSelectionListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.invertTableSelection();
    }
}
