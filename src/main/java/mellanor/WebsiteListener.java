/*
 * Calls the static MellaNor.openWebsite on every action, ignoring the event; the constructor only
 * stores the given toolkit reference.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the website when the action fires.
 */
final class WebsiteListener implements ActionListener
{
    private MellaNor toolkit;

    WebsiteListener(MellaNor transferRef) {toolkit = transferRef;};

    @Override public final void actionPerformed(ActionEvent e)
    {
        MellaNor.openWebsite();
    };
};
