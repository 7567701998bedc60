package calendar.filter;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;

public final class AllDayMatcherEditor extends AbstractMatcherEditor {

    //true selects all-day events only, false selects timed events only

    public AllDayMatcherEditor(boolean wantAllDay) {
        fireChanged(new AllDayMatcher(wantAllDay));
    }
}
