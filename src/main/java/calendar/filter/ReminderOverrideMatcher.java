package calendar.filter;

import com.google.api.services.calendar.model.Event;

import ca.odell.glazedlists.matchers.Matcher;

import mellanor.EventWrapper;

final class ReminderOverrideMatcher implements Matcher {

    private boolean truth;

    public ReminderOverrideMatcher(boolean truth) { this.truth = truth; }

    @Override
    public final boolean matches(Object object) {
        EventWrapper eventWrapper = (EventWrapper) object;

        // Missing reminders, a null overrides list and an empty one all count as having no
        // overrides.
        boolean clauseA = eventWrapper.event.getReminders() == null ? false
                : eventWrapper.event.getReminders().getOverrides() == null ? false
                : eventWrapper.event.getReminders().getOverrides().size() > 0 ? true
                : false;

        // Default reminders must also be off, whatever truth is.
        Event.Reminders r = eventWrapper.event.getReminders();
        if (clauseA == truth
                && (r == null || !Boolean.TRUE.equals(r.getUseDefault()))) return true;
        else return false;

    }
}
