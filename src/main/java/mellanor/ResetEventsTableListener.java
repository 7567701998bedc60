/*
 * Each action calls the static MellaNor.clearEventsTableSettings, which needs neither the event's
 * source nor its details to run.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetEventsTableListener implements ActionListener
{
    private MellaNor toolkit;

    ResetEventsTableListener(MellaNor transferRef) {toolkit = transferRef;};

    @Override public final void actionPerformed(ActionEvent e)
    {
        MellaNor.clearEventsTableSettings();
    };
};
