package calendar.filter;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;

import java.util.Collection;

public final class GuestListMatcherEditor extends AbstractMatcherEditor {

    /**
     * Null or empty terms select every event; otherwise a GuestListMatcher is fired.
     */
    public GuestListMatcherEditor(Collection terms, boolean caseSensitive, boolean useRegex) {
        if (terms != null && !terms.isEmpty()) {
            fireChanged(new GuestListMatcher(terms, caseSensitive, useRegex));
        } else {
            fireMatchAll();
        }
    }
}
