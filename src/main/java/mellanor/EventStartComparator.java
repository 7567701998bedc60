package mellanor;

import com.google.api.client.util.DateTime;
import com.google.api.services.calendar.model.Event;

import java.util.Comparator;

/**
 * Compares two events by start: an all-day event by its start date, a timed one by its start
 * date-time.
 */
final class EventStartComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        Event e1 = (Event) o1;
        Event e2 = (Event) o2;
        DateTime s1, s2;
        // The first event picks the branch; the second may be of the other kind.
        if (e1.getStart().getDate() != null) {
            s1 = e1.getStart().getDate();
            s2 = e2.getStart().getDate() != null ? e2.getStart().getDate() : e2.getStart().getDateTime();
            return Long.compare(s1.getValue(), s2.getValue());
        } else {
            s1 = e1.getStart().getDateTime();
            s2 = e2.getStart().getDate() != null ? e2.getStart().getDate() : e2.getStart().getDateTime();
            return Long.compare(s1.getValue(), s2.getValue());
        }
    }
}
