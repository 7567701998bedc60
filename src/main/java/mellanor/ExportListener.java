package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the update checker when the action fires.
 */
final class ExportListener implements ActionListener
{
    private MellaNor toolkit;

    ExportListener(MellaNor transferRef) {toolkit = transferRef;};

    @Override public final void actionPerformed(ActionEvent e)
    {
        MellaNor.openUpdateChecker();
    };
};
