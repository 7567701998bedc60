/*
 * Keeps events with default visibility: a null visibility or the exact, case-sensitive value
 * "default"; any other value, such as "public", is rejected.
 */
package calendar.filter;

import ca.odell.glazedlists.matchers.Matcher;

import mellanor.EventWrapper;

final class DefaultVisibilityMatcher implements Matcher {

    public DefaultVisibilityMatcher() {
    }

    public final boolean matches(Object object) {

        EventWrapper eventWrapper = (EventWrapper) object;

        if (eventWrapper.event.getVisibility() == null) return true;

        else if (eventWrapper.event.getVisibility().equals("default")) return true;

        else return false;
    }
}
