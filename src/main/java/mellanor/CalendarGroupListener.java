/*
 * Applies a saved calendar group when the group combo box fires. It looks up the selected group's
 * name in MellaNor.loadGroups(), selects those indices in calendarList, and stores the combo index
 * under the DefaultCalGroup preference.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

final class CalendarGroupListener implements ActionListener
{
    private MellaNor toolkit;

    CalendarGroupListener(MellaNor transferRef) {toolkit = transferRef;};

    @Override public final void actionPerformed(ActionEvent e)
    {
        // Acts only while initialLoadPending is false; LoadCalendarsWorker sets it false when
        // loading finishes.
        if ( ! toolkit.initialLoadPending)
        {
            if (toolkit.groupCombo.getSelectedItem() != null)
            {
                Map<String, int[]> groups = MellaNor.loadGroups();
                int[] indices = groups.get(toolkit.groupCombo.getSelectedItem().toString());
                int[] selection;

                // A name with no saved group yields an empty array, which clears the list
                // selection.
                if (indices != null) {selection = indices;} else {selection = new int[]{};};

                toolkit.calendarList.setSelectedIndices(selection);
                MellaNor.prefs.putInt("DefaultCalGroup", toolkit.groupCombo.getSelectedIndex());
            };
        };

    };
};
