/*
 * Handles the Apply button of a TimeZoneDialog. It copies the chosen zone and both update flags
 * into the dialog's fields, marks the dialog applied, then hides it.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyListener implements ActionListener
{
    private TimeZoneDialog owner;
    
    ApplyListener(final TimeZoneDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        // This needs a selected combo item; if none is selected, calling toString would throw.
        this.owner.selectedTimeZone = this.owner.timeZoneCombo.getSelectedItem().toString();
        this.owner.updateStart = this.owner.updateStartCheckBox.isSelected();
        this.owner.updateEnd = this.owner.updateEndCheckBox.isSelected();
        this.owner.applied = true;
        this.owner.setVisible(false);
    }
}
