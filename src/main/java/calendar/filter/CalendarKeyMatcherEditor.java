package calendar.filter;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;

import java.util.Collection;

public final class CalendarKeyMatcherEditor extends AbstractMatcherEditor {

    public CalendarKeyMatcherEditor(Collection calendarKeys) {

        // calendarKeys must not be null; an empty collection selects every event.
        if (calendarKeys.isEmpty()) {
            fireMatchAll();
        } else {
            fireChanged(new CalendarKeyMatcher(calendarKeys));
        }
    }
}
