package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Restores the original texts of the selected events.
 */
final class UndoTextListener implements ActionListener {

    private MainWindow frame;

    UndoTextListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.restoreOriginalText();
    }
}
