/*
 * Opens the update checker through the static MellaNor.openUpdateChecker call whenever its action
 * fires.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CheckUpdatesListener implements ActionListener
{
    private MellaNor toolkit;

    CheckUpdatesListener(MellaNor transferRef) {toolkit = transferRef;};

    @Override public final void actionPerformed(ActionEvent e)
    {
        MellaNor.openUpdateChecker();
    };
};
