/*
 * Opens the Meet link of the event selected in the main window's table in the default browser, and
 * logs errors to the window's log area.
 */
package mellanor;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens the Meet link of the selected event in the browser.
 */
final class OpenMeetListener implements ActionListener {

    private MainWindow frame;

    OpenMeetListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // A result of -1 means no row is selected, so nothing opens.
        if (frame.eventTable.getSelectedRow() < 0) {
            return;
        }
        // The selected table row is used directly as an index into filteredEvents.
        EventWrapper w = (EventWrapper) frame.filteredEvents.get(frame.eventTable.getSelectedRow());
        try {
            Desktop.getDesktop().browse(new URI(w.event.getHangoutLink()));
        }
        catch (IOException | URISyntaxException exception) {
            // A malformed link or a browser failure is appended to the log rather than thrown.
            frame.logArea.append("Error Opening Meet Online: " + exception + "\n");
        }
    }
}
