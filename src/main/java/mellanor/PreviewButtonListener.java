package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Relays each action event to the main window's onPreviewButton.
 */
final class PreviewButtonListener implements ActionListener {

    private MainWindow frame;

    PreviewButtonListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.onPreviewButton();
    }
}
