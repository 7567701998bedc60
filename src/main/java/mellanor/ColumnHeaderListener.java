package mellanor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows the current ColumnVisibility popup on a right-click in the table header.
 */
final class ColumnHeaderListener extends MouseAdapter {

    @Override
    public final void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
        // Some platforms report the popup trigger on release only.
        showPopup(e);
    }

    private void showPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            ColumnVisibility.current.showPopup(e.getComponent(), e.getX(), e.getY());
        }
    }
}
