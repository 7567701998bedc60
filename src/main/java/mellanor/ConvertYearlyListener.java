/*
 * Keeps the main window passed to the constructor and, on any action, calls its yearly conversion
 * without reading the event.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets the selected events to repeat yearly.
 */
final class ConvertYearlyListener implements ActionListener {

    private MainWindow frame;

    ConvertYearlyListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.convertToYearly();
    }
}
