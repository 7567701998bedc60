/*
 * Classifies an event by its attendees' response statuses in one of three modes. In "empty" it
 * matches when every attendee declined, in "full" when every attendee accepted, and in "open" when
 * at least one attendee still needs action. An event with no attendee list never matches, and an
 * unknown mode leaves the result false.
 */
package calendar.filter;

import ca.odell.glazedlists.matchers.Matcher;

import com.google.api.services.calendar.model.EventAttendee;

import mellanor.EventWrapper;

final class AttendeeStatusMatcher implements Matcher {

    private String mode;

    /**
     * mode must be non-null, since a switch on a null String throws NullPointerException.
     */
    public AttendeeStatusMatcher(String mode) {this.mode = mode;}

    @Override
    public final boolean matches(Object object) {

        EventWrapper eventWrapper = (EventWrapper) object;

        boolean retVal = false;

        switch (mode) {
            case "empty":

                // An empty but non-null list skips the loop and keeps retVal true, so it counts as
                // empty; the same holds in "full".
                if (eventWrapper.event.getAttendees() == null) return false;

                else retVal = true;

                for (EventAttendee attendee : eventWrapper.event.getAttendees()) {

                    if (!"declined".equals(attendee.getResponseStatus()))
                        retVal = false;
                }

                break;

            case "full":

                if (eventWrapper.event.getAttendees() == null) return false;

                else {
                    retVal = true;
                    for (EventAttendee attendee : eventWrapper.event.getAttendees()) {
                        if (!"accepted".equals(attendee.getResponseStatus())) {
                            retVal = false;
                        }
                    }
                }

                break;

            case "open":

                if (eventWrapper.event.getAttendees() == null) return false;

                else {

                    for (EventAttendee attendee : eventWrapper.event.getAttendees()) {

                        if ("needsAction".equals(attendee.getResponseStatus())) {
                            retVal = true;
                            break;
                        }

                    }
                }

                break;
        }

        return retVal;
    }

}
