package mellanor;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Creates and shows the main Google Calendar Toolkit window.
 */
final class AppStarter implements Runnable {

    /**
     * Enables Look and Feel window decorations before constructing
     * and displaying the main application window.
     */
    @Override
    public final void run() {
        // Decoration defaults apply only to frames and dialogs created afterwards, so they are set
        // before the main window is built.
        JFrame.setDefaultLookAndFeelDecorated(true);
        JDialog.setDefaultLookAndFeelDecorated(true);
        MellaNor frame = new MellaNor();
        // A null reference centres the window on the screen.
        frame.setLocationRelativeTo(null);
        frame.addWindowListener(new MellaNorCloseListener(this));
        frame.setVisible(true);
    }
}
