/*
 * Passes each save action to the main window's onSaveButton, which does all the work; the event is
 * not inspected.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveButtonListener implements ActionListener {

    private MainWindow frame;

    SaveButtonListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.onSaveButton();
    }
}
