package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hides the copy/move dialog; operation stays "", which means dismissed.
 */
final class CopyDialogCancelListener implements ActionListener {

    private EventCopyDialog owner;

    CopyDialogCancelListener(EventCopyDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.setVisible(false);
    }
}
