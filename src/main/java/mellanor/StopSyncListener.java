package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StopSyncListener implements ActionListener {
    private SyncProgressDialog dialog;

    StopSyncListener(SyncProgressDialog d) {
        dialog = d;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // cancel(false) does not interrupt the worker thread; the worker's done() hides the dialog.
        dialog.worker.cancel(false);
    }
}
