/*
 * Selects events by calendar. An event passes when the first five characters of its calendarId
 * equal one of the stored keys, and an empty key set lets every event through.
 */
package calendar.filter;

import ca.odell.glazedlists.matchers.Matcher;

import mellanor.EventWrapper;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

final class CalendarKeyMatcher implements Matcher {

    private final Set calendarKeys = new HashSet();
    private String calendarKey;


    /**
     * The keys are copied into this matcher's own set, so later changes to the caller's collection
     * do not change what matches.
     */
    public CalendarKeyMatcher(Collection calendarKeys) {
        this.calendarKeys.addAll(calendarKeys);
    }

    @Override
    public final boolean matches(Object object) {

        if (calendarKeys.isEmpty()) {
            return true;
        } else {

            // Compares the first five characters of calendarId exactly; ids shorter than five
            // throw StringIndexOutOfBoundsException.
            calendarKey = (((EventWrapper) object).calendarId).substring(0, 5);

            return calendarKeys.stream().anyMatch(s -> ((String) s).equals(calendarKey));
        }
    }
}
