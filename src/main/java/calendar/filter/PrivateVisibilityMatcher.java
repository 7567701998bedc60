/*
 * Keeps events whose visibility is exactly "private" or "confidential", compared case-sensitively.
 * A null visibility, which DefaultVisibilityMatcher treats as default, never matches.
 */
package calendar.filter;

import ca.odell.glazedlists.matchers.Matcher;

import mellanor.EventWrapper;

final class PrivateVisibilityMatcher implements Matcher {

    public PrivateVisibilityMatcher() {

    }

    public final boolean matches(Object object) {

        EventWrapper eventWrapper = (EventWrapper) object;

        if (eventWrapper.event.getVisibility() == null) return false;

        else if (eventWrapper.event.getVisibility().equals("private")
                || eventWrapper.event.getVisibility().equals("confidential")) return true;

        else return false;
    }
}
