package calendar.filter;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;

import java.util.Collection;

public final class DateKeyMatcherEditor extends AbstractMatcherEditor {

    public DateKeyMatcherEditor(Collection terms) {

        // terms must not be null; an empty collection selects every event.
        if (terms.isEmpty()) {
            fireMatchAll();
        } else {
            fireChanged(new DateKeyMatcher(terms));
        }
    }
}
