/*
 * Keeps only events whose visibility is exactly "public". A null visibility, counted as default
 * elsewhere, never matches, and neither does any value with different casing.
 */
package calendar.filter;

import ca.odell.glazedlists.matchers.Matcher;

import mellanor.EventWrapper;

final class PublicVisibilityMatcher implements Matcher {

    public PublicVisibilityMatcher() {
    }

    public final boolean matches(Object object) {

        EventWrapper eventWrapper = (EventWrapper) object;

        if (eventWrapper.event.getVisibility() == null) return false;

        else if (eventWrapper.event.getVisibility().equals("public")) return true;

        else return false;
    }
}
