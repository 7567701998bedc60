package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Relays each action event to the main window's validateFilters.
 */
final class ValidateFiltersListener implements ActionListener {

    private MainWindow frame;

    ValidateFiltersListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.validateFilters();
    }
}
