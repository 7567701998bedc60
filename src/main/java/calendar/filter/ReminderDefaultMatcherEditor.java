/*
 * Supplies a ReminderDefaultMatcher as its fixed matcher, set during construction.
 */
package calendar.filter;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;

public final class ReminderDefaultMatcherEditor extends AbstractMatcherEditor {

    public ReminderDefaultMatcherEditor() {
        fireChanged(new ReminderDefaultMatcher());
    }
}
