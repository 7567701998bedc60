/*
 * Keeps the main window passed to the constructor and, on any action, calls convertRepeatToSingle
 * on it without reading the event.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Converts the selected repeating events to single events.
 */
final class ConvertSingleListener implements ActionListener {

    private MainWindow frame;

    ConvertSingleListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.convertRepeatToSingle();
    }
}
