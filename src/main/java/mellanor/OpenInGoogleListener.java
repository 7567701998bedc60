package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the selected event in Google Calendar in the browser.
 */
final class OpenInGoogleListener implements ActionListener {

    private MainWindow frame;

    OpenInGoogleListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.openEventInBrowser();
    }
}
