/*
 * Selects every entry of the frame's calendar list by setting one interval from index 0 to the
 * last index.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisplayAllListener implements ActionListener {

    private MainWindow frame;

    DisplayAllListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        int numOfItems = frame.calendarList.getModel().getSize();
        // An empty model gives size 0 and end index -1, so the selection is left untouched.
        if (numOfItems - 1 >= 0) {
            frame.calendarList.setSelectionInterval(0, numOfItems - 1);
        }
    }
}
