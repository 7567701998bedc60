package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EndDateListener implements ActionListener
{
    private MellaNor toolkit;

    EndDateListener(MellaNor transferRef) {toolkit = transferRef;};

    @Override public final void actionPerformed(ActionEvent e)
    {
        // Pulls the from date back to the until date when it is later. An unset until date is
        // skipped, but the from date must be set.
        if (toolkit.untilDatePicker.getDate() != null)
        {
        if (toolkit.fromDatePicker.getDate().after(toolkit.untilDatePicker.getDate()))
        {
            toolkit.fromDatePicker.setDate(toolkit.untilDatePicker.getDate());
        };
        };
    };
};
