/*
 * Binds one MainWindow at construction and delegates every action to it, without reading the
 * ActionEvent's source or command.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls applyBulkAction on the frame when fired.
 */
final class ApplyBulkActionListener implements ActionListener {

    private MainWindow frame;

    ApplyBulkActionListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.applyBulkAction();
    }
}
