/*
 * Routes each action event to the toolkit's removeGroup call; the event object itself is never
 * read.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoveGroupListener implements ActionListener
{
    private MellaNor toolkit;

    RemoveGroupListener(MellaNor transferRef) {toolkit = transferRef;};

    @Override public final void actionPerformed(ActionEvent e)
    {
        toolkit.removeGroup();    
    };
};
