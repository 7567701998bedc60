/*
 * Stop-button handler that asks the repeat-fetching worker to cancel.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StopRepeatsListener implements ActionListener {
    private RepeatFetchDialog dialog;

    StopRepeatsListener(RepeatFetchDialog d) {
        dialog = d;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // With false the running thread is not interrupted; the worker only sees isCancelled turn
        // true, and the dialog stays open.
        dialog.worker.cancel(false);
    }
}
