/*
 * Prompts for a recurrence rule in a question dialog, hands the typed text to the main window,
 * then refreshes the window's counters.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Asks for a repeat rule and sets it on the selected events.
 */
final class SetRepeatRruleListener implements ActionListener {

    private MainWindow frame;

    SetRepeatRruleListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        String r = JOptionPane.showInputDialog(frame, "Repeat rule without the RRULE: prefix, e.g. FREQ=WEEKLY;COUNT=10", "Set Repeat RRule", JOptionPane.QUESTION_MESSAGE);
        // showInputDialog returns null on Cancel or close, so nothing changes; an empty entry is a
        // non-null "" and is passed on unchanged.
        if (r != null) {
            frame.setRecurrenceRule(r);
            frame.refreshCounters();
        }
    }
}
