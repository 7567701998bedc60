/*
 * Keeps the dialog's Move button enabled only while Multiple Shift is unchecked.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Disables the Move button while Multiple Shift is checked.
 */
final class MultipleShiftToggleListener implements ActionListener {

    private EventCopyDialog owner;

    MultipleShiftToggleListener(EventCopyDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Reads the live checkbox state, so the button follows each toggle.
        owner.moveButton.setEnabled(!owner.multipleShiftCheckBox.isSelected());
    }
}
