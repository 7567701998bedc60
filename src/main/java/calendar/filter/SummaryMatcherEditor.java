/*
 * Uses a SummaryMatcher for non-empty terms. Null or empty terms match every event, and the null
 * check keeps null away from the matcher's addAll.
 */
package calendar.filter;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;

import java.util.Collection;

public final class SummaryMatcherEditor extends AbstractMatcherEditor {

    public SummaryMatcherEditor(Collection terms, boolean caseSensitive, boolean useRegex) {
        if (terms != null && !terms.isEmpty()) {
            fireChanged(new SummaryMatcher(terms, caseSensitive, useRegex));
        } else {
            fireMatchAll();
        }
    }
}
