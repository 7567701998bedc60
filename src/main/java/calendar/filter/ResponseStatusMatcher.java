package calendar.filter;

import ca.odell.glazedlists.matchers.Matcher;

import com.google.api.services.calendar.model.EventAttendee;

import mellanor.EventWrapper;

/**
 * Tests the response status of the calendar's own attendee entry, the one marked self.
 */
final class ResponseStatusMatcher implements Matcher {

    private String status;

    public ResponseStatusMatcher(String status) {
        this.status = status;
    }

    @Override
    public final boolean matches(Object object) {
        EventWrapper eventWrapper = (EventWrapper) object;

        // Events without attendees, or without a self entry, never match.
        if (eventWrapper.event.getAttendees() == null) return false;

        for (EventAttendee attendee : eventWrapper.event.getAttendees()) {
            if (Boolean.TRUE.equals(attendee.getSelf())) {
                return status.equals(attendee.getResponseStatus());
            }
        }

        return false;
    }
}
