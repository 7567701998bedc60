/*
 * Flips the main window's extended state on each action, reading the frame's current state each
 * time rather than keeping a flag.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

/**
 * Toggles the events window between maximized and normal size.
 */
final class FullScreenListener implements ActionListener {

    private MainWindow frame;

    FullScreenListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Only exact MAXIMIZED_BOTH counts; a window maximized in one direction only becomes fully
        // maximized.
        if (frame.getExtendedState() == JFrame.MAXIMIZED_BOTH) {
            frame.setExtendedState(JFrame.NORMAL);
        } else {
            frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
        }
    }
}
