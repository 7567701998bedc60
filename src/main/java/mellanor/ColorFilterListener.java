/*
 * Relays each action event to the main window's onColorFilterChanged, where the colour filter is
 * recomputed.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ColorFilterListener implements ActionListener {

    private MainWindow frame;

    ColorFilterListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.onColorFilterChanged();
    }
}
