package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets the time zone of the selected events.
 */
final class SetTimezoneListener implements ActionListener {

    private MainWindow frame;

    SetTimezoneListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.setTimezone();
    }
}
