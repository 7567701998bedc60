/*
 * Handles the Cancel button of a TimeZoneDialog: it clears applied and hides the dialog, and
 * leaves the other result fields as they were.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener
{
    private TimeZoneDialog owner;
    
    CancelListener(final TimeZoneDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        this.owner.applied = false;
        this.owner.setVisible(false);
    }
}
