/*
 * Empties the log text area of the main window passed to the constructor whenever the bound action
 * fires.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clears the log.
 */
final class ClearLogListener implements ActionListener {

    /**
     * Must be non-null, or actionPerformed throws a NullPointerException.
     */
    private MainWindow frame;

    ClearLogListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.logArea.setText("");
    }
}
