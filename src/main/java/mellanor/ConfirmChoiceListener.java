package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stores the button's value (1 for OK, 0 for the other button) in result and choice, then
 * disposes the dialog so the blocked modal caller resumes.
 */
final class ConfirmChoiceListener implements ActionListener {
    private ConfirmDialog dialog;
    private int value;

    ConfirmChoiceListener(ConfirmDialog dialog, int value) {
        this.dialog = dialog;
        this.value = value;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.result = value;
        dialog.choice = value;
        dialog.dispose();
    }
}
