/*
 * Turns any action into a call to MellaNor's documentation opener.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the documentation when the action fires.
 */
final class HowToUseListener implements ActionListener
{
    private MellaNor toolkit;

    HowToUseListener(MellaNor transferRef) {toolkit = transferRef;};

    @Override public final void actionPerformed(ActionEvent e)
    {
        // Static call, so the stored instance plays no part.
        MellaNor.openDocumentation();
    };
};
