package calendar.filter;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;

public final class RecurrenceMatcherEditor extends AbstractMatcherEditor {

    /**
     * Passes wantRecurring through unchanged to RecurrenceMatcher.
     */
    public RecurrenceMatcherEditor(boolean wantRecurring) {
        fireChanged(new RecurrenceMatcher(wantRecurring));
    }
}
