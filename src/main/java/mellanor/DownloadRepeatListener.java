/*
 * Keeps the main window passed to the constructor and, on any action, calls its repeat-series
 * download without reading the event.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Downloads the repeat series of the selected event.
 */
final class DownloadRepeatListener implements ActionListener {

    private MainWindow frame;

    DownloadRepeatListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.downloadRepeatSeries();
    }
}
