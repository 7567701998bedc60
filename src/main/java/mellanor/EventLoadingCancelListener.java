/*
 * Cancel-button handler that marks the loading dialog as cancelled, hides it and interrupts its
 * worker.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EventLoadingCancelListener implements ActionListener {
    private EventLoadingDialog dialog;

    EventLoadingCancelListener(EventLoadingDialog d) {
        dialog = d;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Set before hiding, so the flag is already true when a modal setVisible(true) on this
        // dialog returns.
        dialog.cancelled = true;
        dialog.setVisible(false);
        dialog.worker.cancel(true);
    }
}
