package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Saves the current calendar group when the action fires.
 */
final class RefreshListener implements ActionListener
{
    private MellaNor toolkit;

    RefreshListener(MellaNor transferRef) {toolkit = transferRef;};

    @Override public final void actionPerformed(ActionEvent e)
    {
        toolkit.saveGroup();
    };
};
