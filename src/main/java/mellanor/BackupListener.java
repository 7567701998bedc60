package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the Google Calendar export page to back up all calendars.
 */
final class BackupListener implements ActionListener {

    private MainWindow frame;

    BackupListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.openICalExport();
    }
}
