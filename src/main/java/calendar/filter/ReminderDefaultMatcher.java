/*
 * Keeps events whose reminders object exists and has useDefault set to true. A missing reminders
 * object and a null useDefault both count as not using defaults.
 */
package calendar.filter;

import com.google.api.services.calendar.model.Event;

import ca.odell.glazedlists.matchers.Matcher;

import mellanor.EventWrapper;

final class ReminderDefaultMatcher implements Matcher {
    public ReminderDefaultMatcher() {

    }

    @Override
    public final boolean matches(Object object) {
        EventWrapper eventWrapper = (EventWrapper) object;

        Event.Reminders reminders = eventWrapper.event.getReminders();
        return reminders != null && Boolean.TRUE.equals(reminders.getUseDefault());
    }
}
