/*
 * Closes the events window on its action, first asking through a modal warning dialog while the
 * showWarnings preference is true, which is also its value when unset.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

final class BackToCalendarsListener implements ActionListener {

    private MainWindow frame;

    BackToCalendarsListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (MellaNor.getPrefs().getBoolean("showWarnings", true)) {
            BackToCalendarsWarningDialog wd = new BackToCalendarsWarningDialog(new JFrame(), true);
            wd.setLocationRelativeTo(frame);
            wd.setVisible(true);
            // The modal dialog blocks until a button is pressed, and Cancel leaves choice at 0, so
            // the window stays open.
            if (wd.choice == 1) {
                frame.closeWindow();
            }
        } else {
            frame.closeWindow();
        }
    }
}
