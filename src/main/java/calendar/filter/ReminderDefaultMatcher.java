package calendar.filter;

import ca.odell.glazedlists.matchers.Matcher;

import mellanor.EventWrapper;

final class ReminderDefaultMatcher implements Matcher {
    public ReminderDefaultMatcher() {

    }

    @Override
    public final boolean matches(Object object) {
        EventWrapper eventWrapper = (EventWrapper) object;

        // Matches events that use the calendar's default reminders.
        return eventWrapper.event.getReminders().getUseDefault();
    }
}
