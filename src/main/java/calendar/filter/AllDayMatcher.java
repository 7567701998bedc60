/*
 * Keeps either all-day or timed events, chosen once by wantAllDay; a null element never matches.
 */
package calendar.filter;

import ca.odell.glazedlists.matchers.Matcher;

import mellanor.EventWrapper;

final class AllDayMatcher implements Matcher {

    private final boolean wantAllDay;

    public AllDayMatcher(boolean wantAllDay) {
        this.wantAllDay = wantAllDay;
    }

    public final boolean matches(Object object) {

        if (object == null) return false;

        else {

            EventWrapper eventWrapper = (EventWrapper) object;

            // A timed start has no date part, so this branch keeps the event only when wantAllDay
            // is false.
            if (eventWrapper.event.getStart().getDate() == null) {
                if (!wantAllDay) return true;
                else return false;
            } else {
                if (wantAllDay) return true;
                else return false;
            }
        }
    }
}
