/*
 * Keeps events whose hangout link presence equals wantHangoutLink: true keeps events with a
 * non-null link, and false keeps those without one.
 */
package calendar.filter;

import ca.odell.glazedlists.matchers.Matcher;

import mellanor.EventWrapper;

final class HangoutLinkMatcher implements Matcher {

    private boolean wantHangoutLink;

    public HangoutLinkMatcher(boolean wantHangoutLink) {
        this.wantHangoutLink = wantHangoutLink;
    }

    @Override
    public final boolean matches(Object object) {
        EventWrapper eventWrapper = (EventWrapper) object;

        // Any non-null link counts as present, including an empty string.
        if ((eventWrapper.event.getHangoutLink() != null) == wantHangoutLink) {
            return true;
        } else {
            return false;
        }

    }
}
