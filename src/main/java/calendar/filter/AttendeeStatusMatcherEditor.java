package calendar.filter;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;

public final class AttendeeStatusMatcherEditor extends AbstractMatcherEditor {

    //possible modes are "full", "empty", or "open"

    public AttendeeStatusMatcherEditor(String mode) {
        // mode is passed as is; AttendeeStatusMatcher returns false for any other string.
        fireChanged(new AttendeeStatusMatcher(mode));
    }
}
