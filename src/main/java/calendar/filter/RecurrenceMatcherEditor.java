/*
 * Provides a fixed RecurrenceMatcher: true keeps events without a recurrence list, and false keeps
 * recurring ones.
 */
package calendar.filter;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;

public final class RecurrenceMatcherEditor extends AbstractMatcherEditor {

    /**
     * Passes wantSingles through unchanged to RecurrenceMatcher.
     */
    public RecurrenceMatcherEditor(boolean wantSingles) {
        fireChanged(new RecurrenceMatcher(wantSingles));
    }
}
