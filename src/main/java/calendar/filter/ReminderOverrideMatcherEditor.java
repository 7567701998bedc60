package calendar.filter;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;

public final class ReminderOverrideMatcherEditor extends AbstractMatcherEditor {

    /**
     * flag chooses events with (true) or without (false) reminder overrides.
     */
    public ReminderOverrideMatcherEditor(boolean flag) {
        fireChanged(new ReminderOverrideMatcher(flag));
    }
}
