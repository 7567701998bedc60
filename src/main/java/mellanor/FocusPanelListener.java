/*
 * When its action fires, this handler requests keyboard focus for the owning ColorOptions'
 * focusPanel and changes nothing else.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FocusPanelListener implements ActionListener
{
    private ColorOptions owner;
    
    FocusPanelListener(final ColorOptions owner) {
        this.owner = owner;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        this.owner.focusPanel.requestFocus();
    }
}
