/*
 * Reacts to the Shift Events check box of an EventCopyDialog. It decides whether Move is enabled,
 * then enables or disables the components held directly by the interval and unique-time panels to
 * match the box.
 */
package mellanor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShiftToggleListener implements ActionListener
{
    private EventCopyDialog owner;
    
    ShiftToggleListener(final EventCopyDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
    	// Together, these two steps disable Move only when Shift Events and Multiple Shift are
    	// both ticked. Example: with Shift off and Multiple on, Move is first disabled and then
    	// enabled again.
    	this.owner.moveButton.setEnabled(!this.owner.multipleShiftCheckBox.isSelected());
    	if (!this.owner.shiftEventsCheckBox.isSelected()) {
    		this.owner.moveButton.setEnabled(true);
    	}
        if (!this.owner.shiftEventsCheckBox.isSelected()) {
            Component[] intervalComponents;
            for (int length = (intervalComponents = this.owner.intervalPanel.getComponents()).length, i = 0; i < length; ++i) {
                intervalComponents[i].setEnabled(false);
            }
            Component[] uniqueTimeComponents;
            for (int length2 = (uniqueTimeComponents = this.owner.uniqueTimePanel.getComponents()).length, j = 0; j < length2; ++j) {
                uniqueTimeComponents[j].setEnabled(false);
            }
        }
        else {
        	Component[] intervalComponents;
            for (int length3 = (intervalComponents = this.owner.intervalPanel.getComponents()).length, k = 0; k < length3; ++k) {
                intervalComponents[k].setEnabled(true);
            }
            Component[] uniqueTimeComponents;
            for (int length4 = (uniqueTimeComponents = this.owner.uniqueTimePanel.getComponents()).length, l = 0; l < length4; ++l) {
                uniqueTimeComponents[l].setEnabled(true);
            }
        }
    }
}
