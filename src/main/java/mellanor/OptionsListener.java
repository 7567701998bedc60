/*
 * Keeps the main window passed at construction and, on each action, calls its showOptions without
 * reading the event.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the options dialog.
 */
final class OptionsListener implements ActionListener {

    private MainWindow frame;

    OptionsListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.showOptions();
    }
}
