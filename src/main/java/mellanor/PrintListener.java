/*
 * Holds the main window reference and calls its printTable for every action it receives, taking
 * nothing from the event.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Prints the events table.
 */
final class PrintListener implements ActionListener {

    private MainWindow frame;

    PrintListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.printTable();
    }
}
