/*
 * Hands each action to the toolkit's saveGroup method; the event's source and details are not
 * read.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveGroupListener implements ActionListener
{
    private MellaNor toolkit;

    SaveGroupListener(MellaNor transferRef) {toolkit = transferRef;};

    @Override public final void actionPerformed(ActionEvent e)
    {
        toolkit.saveGroup();
    };
};
