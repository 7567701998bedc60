/*
 * Passes every action straight to the main window's setPublic, ignoring the event's source and
 * command; no confirmation step comes first.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets the selected events to public.
 */
final class SetPublicListener implements ActionListener {

    private MainWindow frame;

    SetPublicListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.setPublic();
    }
}
