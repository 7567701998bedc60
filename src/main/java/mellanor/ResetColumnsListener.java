/*
 * Stores the main window given at construction and, for every action, asks it to resetColumns,
 * ignoring the event.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Resets the columns of the events table.
 */
final class ResetColumnsListener implements ActionListener {

    private MainWindow frame;

    ResetColumnsListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.resetColumns();
    }
}
