/*
 * Calls the main window's toggleLog on every action without reading the event, so the same control
 * both shows and hides the log.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows or hides the log.
 */
final class ShowHideLogListener implements ActionListener {

    private MainWindow frame;

    ShowHideLogListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.toggleLog();
    }
}
