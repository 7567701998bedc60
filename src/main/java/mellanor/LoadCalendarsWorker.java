/*
 * Loads calendars, colors, and date and time formats off the event thread. In done it fills
 * calendarList with calendar names, restores the primary calendar title and the saved default
 * group, and finally clears initialLoadPending so that CalendarGroupListener starts reacting to
 * the combo.
 */
package mellanor;

import java.io.IOException;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.SwingWorker;

final class LoadCalendarsWorker extends SwingWorker
{
    private MellaNor toolkit;

    LoadCalendarsWorker(MellaNor transferRef) {toolkit = transferRef;};

    @Override public final void done()
    {
        toolkit.loadingDialog.dispose();
        toolkit.updateStatusDisplay();
        DefaultListModel lm = new DefaultListModel();

        for (CalendarInfo entry : CalendarService.getCalendars()) {lm.addElement(entry.calendarName);};

        toolkit.calendarList.setModel(lm);

        if (lm.getSize() > 0)
        {
            toolkit.calendarList.setSelectedIndex(0);

            MellaNor.loadCalendarId();
            toolkit.refreshGroupList(null);

            if (MellaNor.primaryCalendarId != null && MellaNor.primaryCalendarId.length() > 0)
            {
                toolkit.setTitle(MellaNor.primaryCalendarId);

                final int op = MellaNor.prefs.getInt("DefaultCalGroup", 0);

                try
                {
                    // This fires the combo's listeners while initialLoadPending is still true, so
                    // the group is applied here instead. An out-of-range saved index throws and is
                    // swallowed, which leaves the first calendar selected.
                    toolkit.groupCombo.setSelectedIndex(op);
                    Map<String, int[]> groups = MellaNor.loadGroups();
                    int[] indices = groups.get(toolkit.groupCombo.getSelectedItem().toString());

                    if (indices != null) {toolkit.calendarList.setSelectedIndices(indices);};
                }
                catch (Exception ex) {;};
            };
        }
        else
        {
            toolkit.groupComboModel.removeAllElements();
            toolkit.groupCombo.setEnabled(false);
        };

        toolkit.initialLoadPending = false;
    };

    @Override public final Object doInBackground()
    {
        CalendarService.loadCalendars();
        try {
            // A failure to load colors is ignored so that the date and time formats still load.
            CalendarService.loadColors();
        } catch (IOException ex) {}
        CalendarService.loadDateFieldOrder();
        CalendarService.loadTimeFormat();
        CalendarService.applyDateFormats();

        return null;
    };
};
