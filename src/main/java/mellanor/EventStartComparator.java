package mellanor;

import com.google.api.client.util.DateTime;
import com.google.api.services.calendar.model.Event;

import java.util.Comparator;

/**
 * Compares two events by start. When the first event is all-day, both
 * are compared by their start dates, otherwise by their start date-times.
 */
final class EventStartComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        Event e1 = (Event) o1;
        Event e2 = (Event) o2;
        DateTime s1, s2;
        // Only the first event picks the branch; if the second is of the other kind, its field is
        // null and a NullPointerException follows.
        if (e1.getStart().getDate() != null) {
            s1 = e1.getStart().getDate();
            s2 = e2.getStart().getDate();
            return Long.compare(s1.getValue(), s2.getValue());
        } else {
            s1 = e1.getStart().getDateTime();
            s2 = e2.getStart().getDateTime();
            return Long.compare(s1.getValue(), s2.getValue());
        }
    }
}
