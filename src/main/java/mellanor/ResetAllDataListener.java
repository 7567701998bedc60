/*
 * Each action calls the static MellaNor.resetAllDataAndClose; the event's source and details are
 * not read here.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetAllDataListener implements ActionListener
{
    private MellaNor toolkit;

    ResetAllDataListener(MellaNor transferRef) {toolkit = transferRef;};

    @Override public final void actionPerformed(ActionEvent e)
    {
        MellaNor.resetAllDataAndClose();
    };
};
