package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets a chosen colour on the selected events.
 */
final class SetEventColorListener implements ActionListener {

    private MainWindow frame;

    SetEventColorListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.setEventColor();
    }
}
