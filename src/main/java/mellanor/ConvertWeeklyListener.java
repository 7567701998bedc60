/*
 * Keeps the main window passed to the constructor and, on any action, calls its weekly conversion
 * without reading the event.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets the selected events to repeat weekly.
 */
final class ConvertWeeklyListener implements ActionListener {

    private MainWindow frame;

    ConvertWeeklyListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.convertToWeekly();
    }
}
