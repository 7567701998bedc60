package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets the last used colour on the selected events.
 */
final class LastUsedColorListener implements ActionListener {

    private MainWindow frame;

    LastUsedColorListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.setLastUsedColor();
    }
}
