package calendar.filter;

import ca.odell.glazedlists.matchers.Matcher;

import mellanor.EventWrapper;

final class RecurrenceMatcher implements Matcher {

    private final boolean wantSingles;

    public RecurrenceMatcher(boolean wantSingles) {

        this.wantSingles = wantSingles;
    }

    @Override
    public final boolean matches(Object object) {

        EventWrapper eventWrapper = (EventWrapper) object;

        // wantSingles true keeps events whose recurrence list is null; false keeps those that
        // have one.
        if (eventWrapper.event.getRecurrence() == null) {
            if (wantSingles) return true;
            else return false;
        } 
        else {
            if (!wantSingles) return true;
            else return false;
        }
    }
}
