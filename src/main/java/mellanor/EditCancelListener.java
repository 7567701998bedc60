/*
 * Resolves a choice made in the bulk-action combo box. Choosing Cancel restores the first entry
 * and resets the apply button's colour; any other choice tints the apply button dark red.
 */
package mellanor;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditCancelListener implements ActionListener {

    private MainWindow frame;

    EditCancelListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // MenuPopupListener swaps item 0 to "Cancel" when the popup opens, so removing and then
        // inserting at index 0 puts "Edit Selected Events" back in the same place.
        if (frame.bulkActionBox.getSelectedItem().equals("Cancel")) {
            frame.bulkActionBox.removeItemAt(0);
            frame.bulkActionBox.insertItemAt("Edit Selected Events", 0);
            frame.bulkActionBox.setSelectedIndex(0);
            frame.applyButton.setBackground(frame.defaultBackground);
        } else {
            frame.applyButton.setBackground(Color.RED.darker());
        }
    }
}
