package calendar.filter;

import ca.odell.glazedlists.matchers.Matcher;

import mellanor.EventWrapper;

final class RecurrenceMatcher implements Matcher {

    private final boolean wantRecurring;

    public RecurrenceMatcher(boolean wantRecurring) {

        this.wantRecurring = wantRecurring;
    }

    @Override
    public final boolean matches(Object object) {

        EventWrapper eventWrapper = (EventWrapper) object;

        // wantRecurring true keeps events whose recurrence list is null; false keeps those that
        // have one.
        if (eventWrapper.event.getRecurrence() == null) {
            if (wantRecurring) return true;
            else return false;
        } 
        else {
            if (!wantRecurring) return true;
            else return false;
        }
    }
}
