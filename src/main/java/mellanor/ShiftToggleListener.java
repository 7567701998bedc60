package mellanor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reacts to the Shift Events check box by toggling the Move button and both tab panels.
 */
final class ShiftToggleListener implements ActionListener
{
    private EventCopyDialog owner;
    
    ShiftToggleListener(final EventCopyDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
    	// Move is disabled while Multiple Shift is checked, but turning Shift Events off
    	// re-enables it regardless.
    	this.owner.moveButton.setEnabled(!this.owner.multipleShiftCheckBox.isSelected());
    	if (!this.owner.shiftEventsCheckBox.isSelected()) {
    		this.owner.moveButton.setEnabled(true);
    	}
        // Only direct children of each panel are toggled here, not the components nested inside
        // them.
        if (!this.owner.shiftEventsCheckBox.isSelected()) {
            Component[] components;
            for (int length = (components = this.owner.intervalPanel.getComponents()).length, i = 0; i < length; ++i) {
                components[i].setEnabled(false);
            }
            Component[] components2;
            for (int length2 = (components2 = this.owner.uniqueTimePanel.getComponents()).length, j = 0; j < length2; ++j) {
                components2[j].setEnabled(false);
            }
        }
        else {
        	Component[] components3;
            for (int length3 = (components3 = this.owner.intervalPanel.getComponents()).length, k = 0; k < length3; ++k) {
                components3[k].setEnabled(true);
            }
            Component[] components4;
            for (int length4 = (components4 = this.owner.uniqueTimePanel.getComponents()).length, l = 0; l < length4; ++l) {
                components4[l].setEnabled(true);
            }
        }
    }
}
