package calendar.filter;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;

import java.util.Collection;

public final class TitleMatcherEditor extends AbstractMatcherEditor {

    /**
     * Null or empty terms select every event; otherwise a TitleMatcher is fired.
     */
    public TitleMatcherEditor(Collection terms, boolean substringMode, boolean useRegex) {
        if (terms != null && !terms.isEmpty()) {
            fireChanged(new TitleMatcher(terms, substringMode, useRegex));
        } else {
            fireMatchAll();
        }
    }
}
