/*
 * Handles action events with an empty body, so a control wired to it causes no change when it
 * fires.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartDateNoOpListener implements ActionListener {

    private MainWindow frame;

    StartDateNoOpListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {

    }
}
