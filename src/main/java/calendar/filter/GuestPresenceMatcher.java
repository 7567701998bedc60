package calendar.filter;

import ca.odell.glazedlists.matchers.Matcher;

import mellanor.EventWrapper;

final class GuestPresenceMatcher implements Matcher {

    private boolean wantGuests;

    public GuestPresenceMatcher(boolean wantGuests) {
        this.wantGuests = wantGuests;
    }

    @Override
    public final boolean matches(Object object) {
        EventWrapper eventWrapper = (EventWrapper) object;

        // A missing attendee list and an empty one both count as no guests; wantGuests true keeps events
        // with at least one guest, false those without.
        return (eventWrapper.event.getAttendees() != null && !eventWrapper.event.getAttendees().isEmpty()) == wantGuests;
    }
}
