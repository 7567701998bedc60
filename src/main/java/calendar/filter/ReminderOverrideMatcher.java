/*
 * Keeps events by whether they carry reminder overrides, and only among events whose default
 * reminders are not switched on.
 */
package calendar.filter;

import com.google.api.services.calendar.model.Event;

import ca.odell.glazedlists.matchers.Matcher;

import mellanor.EventWrapper;

final class ReminderOverrideMatcher implements Matcher {

    private boolean wantOverrides;

    public ReminderOverrideMatcher(boolean wantOverrides) { this.wantOverrides = wantOverrides; }

    @Override
    public final boolean matches(Object object) {
        EventWrapper eventWrapper = (EventWrapper) object;

        // True only when reminders and its overrides list are both non-null and the list holds at
        // least one entry.
        boolean hasOverrides = eventWrapper.event.getReminders() == null ? false
                : eventWrapper.event.getReminders().getOverrides() == null ? false
                : eventWrapper.event.getReminders().getOverrides().size() > 0 ? true
                : false;

        // Default reminders must also be off, whatever wantOverrides is.
        Event.Reminders reminders = eventWrapper.event.getReminders();
        // Example: null reminders with wantOverrides false gives true, while an event with
        // useDefault true fails for both settings.
        if (hasOverrides == wantOverrides
                && (reminders == null || !Boolean.TRUE.equals(reminders.getUseDefault()))) return true;
        else return false;

    }
}
