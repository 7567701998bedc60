/*
 * Maps each EventWrapper to the cells of one event-table row, gives each column a type and a sort
 * order, and writes edited cells back. Most cells come from the wrapped calendar Event, with null
 * fields turned into empty text, a default word, false or 0. Start, End, Calendar and RRule come
 * from text the wrapper already holds. getColumnClass, getColumnComparator and getColumnValue must
 * agree on every column index, and isEditable and setColumnValue share the same editable indexes.
 */
package mellanor;

import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.gui.AdvancedTableFormat;
import ca.odell.glazedlists.gui.WritableTableFormat;

import com.google.api.client.util.DateTime;
import com.google.api.services.calendar.model.Event;
import com.google.api.services.calendar.model.EventAttendee;
import com.google.api.services.calendar.model.EventReminder;

import java.text.ParseException;
import java.util.Comparator;
import java.util.Date;
import java.util.stream.Collectors;

/**
 * Table format for the event table: 19 columns over EventWrapper, of which Title, Description,
 * Location and RRule are editable.
 */
final class EventTableFormat implements AdvancedTableFormat<EventWrapper>, WritableTableFormat<EventWrapper> {

    /**
     * One name per column, indexed like the switches below; its length is the column count.
     */
    private final String[] columnNames;

    EventTableFormat(String localeName) {
        // Column 18 is spelled Colour outside en_us; EventTable finds it by the "Colo" prefix.
        this.columnNames = new String[]{"Title", "Description", "Location", "Guests", "Start", "End",
                "Calendar", "All Day", "Busy/Free", "Visibility", "Guests Can Modify", "Reminders", "Meet",
                "Attachments", "Time Zone", "Created", "Modified", "RRule",
                localeName.equals("en_us") ? "Color" : "Colour"};
    }

    @Override
    public final int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public final String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public final Class getColumnClass(int column) {
        // All Day and Guests Can Modify hold booleans and Attachments holds a count, matching the
        // boxed values getColumnValue returns.
        switch (column) {
            case 7:
            case 10:
                return Boolean.class;
            case 13:
                return Integer.class;
            default:
                return String.class;
        }
    }

    @Override
    public final Comparator getColumnComparator(int column) {
        // Start and End hold formatted text, so they sort by parsed time rather than
        // alphabetically.
        switch (column) {
            case 4:
            case 5:
                return Comparator.comparingLong(EventTableFormat::toMillis);
            case 7:
            case 10:
            case 13:
                return GlazedLists.comparableComparator();
            default:
                return String.CASE_INSENSITIVE_ORDER;
        }
    }

    /**
     * Start and End texts are date-times or, for all-day events, dates.
     */
    private static long toMillis(String text) {
        // The date-time format is tried first, with date-only as the fallback for all-day texts;
        // text matching neither sorts as 0.
        try {
            return CalendarService.dateTimeFormat.parse(text).getTime();
        } catch (ParseException exception) {
            try {
                return CalendarService.dateFormat.parse(text).getTime();
            } catch (ParseException exception2) {
                return 0;
            }
        }
    }

    @Override
    public final Object getColumnValue(EventWrapper w, int column) {
        Event event = w.event;
        switch (column) {
            case 0:
                return text(event.getSummary());
            case 1:
                return text(event.getDescription());
            case 2:
                return text(event.getLocation());
            case 3:
                // With no attendees the cell is empty; otherwise the guest emails are joined, so
                // two guests show as two addresses separated by a comma and space.
                if (event.getAttendees() == null) return "";
                return event.getAttendees().stream().map(EventAttendee::getEmail).collect(Collectors.joining(", "));
            case 4:
                return w.startText;
            case 5:
                return w.endText;
            case 6:
                return w.calendarName;
            case 7:
                // True when the start carries a date instead of a date-time, which is how all-day
                // events are stored.
                return event.getStart().getDate() != null;
            case 8:
                // Only the exact value transparent shows Free; null or any other value shows Busy.
                return "transparent".equals(event.getTransparency()) ? "Free" : "Busy";
            case 9:
                return event.getVisibility() != null ? event.getVisibility() : "default";
            case 10:
                // A null flag counts as false, so this column always yields a Boolean.
                return Boolean.TRUE.equals(event.getGuestsCanModify());
            case 11:
                return reminders(event.getReminders());
            case 12:
                return text(event.getHangoutLink());
            case 13:
                // Gives 0 when the attachment list is null, keeping the Integer the column class
                // promises.
                return event.getAttachments() != null ? event.getAttachments().size() : 0;
            case 14:
                return text(event.getStart().getTimeZone());
            case 15:
                return formatDateTime(event.getCreated());
            case 16:
                return formatDateTime(event.getUpdated());
            case 17:
                return w.getRRule();
            case 18:
                // An id with no entry in CalendarService.eventColors gives an empty cell.
                String color = CalendarService.eventColors.get(event.getColorId());
                return color != null ? color : "";
            default:
                return "";
        }
    }

    private static String text(String value) {
        // Text cells never hold null, which String.CASE_INSENSITIVE_ORDER would not accept when
        // sorting.
        return value != null ? value : "";
    }

    private static String formatDateTime(DateTime value) {
        // Uses the same format that toMillis tries first; empty when the timestamp is absent.
        return value != null ? CalendarService.dateTimeFormat.format(new Date(value.getValue())) : "";
    }

    /**
     * "default", "none", or the overrides as "popup 10, email 30"; "" when the event has no
     * reminders block.
     */
    private static String reminders(Event.Reminders reminders) {
        if (reminders == null) return "";
        // useDefault is checked first, so overrides are ignored whenever it is true; null counts
        // as false.
        if (Boolean.TRUE.equals(reminders.getUseDefault())) return "default";
        if (reminders.getOverrides() == null || reminders.getOverrides().isEmpty()) return "none";
        return reminders.getOverrides().stream()
                .map((EventReminder r) -> r.getMethod() + " " + r.getMinutes())
                .collect(Collectors.joining(", "));
    }

    @Override
    public final boolean isEditable(EventWrapper w, int column) {
        // Deleted, marked-for-deletion and read-only calendar events are never edited.
        if (w.deletedOnServer || w.markedForDeletion || w.readOnlyCalendar) return false;
        // Must list the same indexes that setColumnValue handles.
        return column == 0 || column == 1 || column == 2 || column == 17;
    }

    @Override
    public final EventWrapper setColumnValue(EventWrapper w, Object v, int column) {
        // Edits go through the wrapper's setters, other columns are ignored, and the same wrapper
        // is returned as the edited row.
        switch (column) {
            case 0:
                w.setSummary(v.toString());
                break;
            case 1:
                w.setDescription(v.toString());
                break;
            case 2:
                w.setLocation(v.toString());
                break;
            case 17:
                w.setRRule(v.toString());
                break;
            default:
                break;
        }
        return w;
    }
}
