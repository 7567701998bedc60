package calendar.filter;

import ca.odell.glazedlists.matchers.Matcher;

import mellanor.EventWrapper;

final class HangoutLinkMatcher implements Matcher {

    private boolean hasHangoutLink;

    public HangoutLinkMatcher(boolean hasHangoutLink) {
        this.hasHangoutLink = hasHangoutLink;
    }

    @Override
    public final boolean matches(Object object) {
        EventWrapper eventWrapper = (EventWrapper) object;

        // Matches when having a hangout link equals the flag: true keeps events with a link, false
        // those without.
        if ((eventWrapper.event.getHangoutLink() != null) == hasHangoutLink) {
            return true;
        } else {
            return false;
        }

    }
}
