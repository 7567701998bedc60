package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Saves the layout and preferences, then exits the program.
 */
final class ExitMenuListener implements ActionListener {

    private MainWindow frame;

    ExitMenuListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.exitApplication();
    }
}
