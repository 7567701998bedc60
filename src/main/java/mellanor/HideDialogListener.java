package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * Cancel for ColorOptions and ReplaceDialog: hides the dialog and leaves its result fields as
 * they were.
 */
final class HideDialogListener implements ActionListener {
    private JDialog owner;

    HideDialogListener(JDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.setVisible(false);
    }
}
