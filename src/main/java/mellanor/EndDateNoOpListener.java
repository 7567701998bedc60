/*
 * Does nothing when an action fires; the frame reference it stores is not read anywhere in this
 * class.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EndDateNoOpListener implements ActionListener {

    private MainWindow frame;

    EndDateNoOpListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {

    }
}
