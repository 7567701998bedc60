package mellanor;

import java.awt.Font;
import java.awt.Window;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.plaf.FontUIResource;

/**
 * Static helpers: refreshLookAndFeel re-applies the font and look and feel to every window;
 * findDuplicates is Find Duplicates.
 */
final class AppActions {

    static void refreshLookAndFeel() {
        MellaNor.applyFont(new FontUIResource("Arial MS Unicode", Font.PLAIN, MellaNor.fontSize));
        MainWindow.updateAllUi();
    }

    /**
     * Groups the loaded events by EventWrapper.equals (driven by the dupeMatch* options) and marks
     * all but one of each group for deletion. The kept one is the first on the preferred calendar,
     * or else the first in load order. Deleted, marked and read-only events take no part.
     */
    static void findDuplicates() {
        String pref = MellaNor.getPrefs().get("preferredCalID", "");
        LinkedHashMap<EventWrapper, List<EventWrapper>> groups = new LinkedHashMap<>();
        for (Object item : CalendarService.getLoadedEvents()) {
            EventWrapper wrapper = (EventWrapper) item;
            if (wrapper.deletedOnServer || wrapper.markedForDeletion || wrapper.readOnlyCalendar) continue;
            groups.computeIfAbsent(wrapper, k -> new ArrayList<>()).add(wrapper);
        }
        for (List<EventWrapper> group : groups.values()) {
            if (group.size() < 2) continue;
            EventWrapper keep = group.get(0);
            for (EventWrapper wrapper : group) {
                if (pref.equals(wrapper.calendarId)) {
                    keep = wrapper;
                    break;
                }
            }
            for (EventWrapper wrapper : group) {
                if (wrapper != keep) wrapper.setMarkedForDeletion(true);
            }
        }
        for (Window window : Window.getWindows()) {
            window.repaint();
        }
    }
}
