/*
 * Turns any action into a call to MellaNor's application exit, ignoring the event.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Exits the application when the action fires.
 */
final class ExitApplicationListener implements ActionListener
{
    private MellaNor toolkit;

    ExitApplicationListener(MellaNor transferRef) {toolkit = transferRef;};

    @Override public final void actionPerformed(ActionEvent e)
    {
        // Called statically, so it does not depend on the stored instance.
        MellaNor.exitApplication();
    };
};
