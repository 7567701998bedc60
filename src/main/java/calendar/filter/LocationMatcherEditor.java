/*
 * Null or empty terms match every event, and checking null first keeps isEmpty from being called
 * on null. Otherwise a LocationMatcher is used.
 */
package calendar.filter;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;

import java.util.Collection;

public final class LocationMatcherEditor extends AbstractMatcherEditor {

    public LocationMatcherEditor(Collection terms, boolean caseSensitive, boolean useRegex) {
        if (terms == null || terms.isEmpty()) {
            fireMatchAll();
        } else {
            fireChanged(new LocationMatcher(terms, caseSensitive, useRegex));
        }
    }
}
