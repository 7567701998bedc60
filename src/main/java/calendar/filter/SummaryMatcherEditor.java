package calendar.filter;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;

import java.util.Collection;

public final class SummaryMatcherEditor extends AbstractMatcherEditor {

    /**
     * Null or empty terms select every event; otherwise a SummaryMatcher is fired.
     */
    public SummaryMatcherEditor(Collection terms, boolean substringMode, boolean useRegex) {
        if (terms != null && !terms.isEmpty()) {
            fireChanged(new SummaryMatcher(terms, substringMode, useRegex));
        } else {
            fireMatchAll();
        }
    }
}
