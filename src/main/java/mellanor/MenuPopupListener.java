/*
 * When the bulk-action popup is about to show, the first entry "Edit Selected Events" is replaced
 * with "Cancel" and the apply button turns dark red; EditCancelListener restores the entry
 * afterwards.
 */
package mellanor;

import java.awt.Color;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

final class MenuPopupListener implements PopupMenuListener {

    private MainWindow frame;

    MenuPopupListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void popupMenuCanceled(PopupMenuEvent e) {
    }

    @Override
    public final void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    @Override
    public final void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // Once item 0 is already "Cancel", opening the popup again changes nothing, so repeated
        // openings do not stack up extra entries.
        if (frame.bulkActionBox.getItemAt(0).equals("Edit Selected Events")) {
            frame.bulkActionBox.removeItemAt(0);
            frame.bulkActionBox.insertItemAt("Cancel", 0);
            frame.applyButton.setBackground(Color.red.darker());
        }
    }
}
