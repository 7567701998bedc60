/*
 * Forwards calendar-filter changes to the main window, from both action events and list selection
 * changes, by calling onCalendarFilterChanged.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class CalendarFilterListener implements ActionListener, ListSelectionListener {

    private MainWindow frame;

    CalendarFilterListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.onCalendarFilterChanged();
    }

    @Override
    public final void valueChanged(ListSelectionEvent e) {
        // Events fired while a selection is still being dragged are skipped, so the filter is
        // recomputed once, after the selection settles.
        if (!e.getValueIsAdjusting()) frame.onCalendarFilterChanged();
    }
}
