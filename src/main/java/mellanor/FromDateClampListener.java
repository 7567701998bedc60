package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FromDateClampListener implements ActionListener
{
    private MellaNor toolkit;

    FromDateClampListener(MellaNor transferRef) {toolkit = transferRef;};

    @Override public final void actionPerformed(ActionEvent e)
    {
        // Pulls the from date back to the until date when it is later. No correction is made
        // while either date is empty.
        if (toolkit.untilDatePicker.getDate() != null && toolkit.fromDatePicker.getDate() != null)
        {
        if (toolkit.fromDatePicker.getDate().after(toolkit.untilDatePicker.getDate()))
        {
            toolkit.fromDatePicker.setDate(toolkit.untilDatePicker.getDate());
        };
        };
    };
};
