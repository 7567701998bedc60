package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Resets all data and closes when the action fires.
 */
final class SaveListener implements ActionListener
{
    private MellaNor toolkit;

    SaveListener(MellaNor transferRef) {toolkit = transferRef;};

    @Override public final void actionPerformed(ActionEvent e)
    {
        MellaNor.resetAllDataAndClose();
    };
};
