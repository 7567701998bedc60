package calendar.filter;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;

public final class ReminderOverrideMatcherEditor extends AbstractMatcherEditor {

    /**
     * wantOverrides chooses events with (true) or without (false) reminder overrides.
     */
    public ReminderOverrideMatcherEditor(boolean wantOverrides) {
        fireChanged(new ReminderOverrideMatcher(wantOverrides));
    }
}
