package mellanor;

/**
 * Plain field holder; readOnly is a Boolean, so it may be null.
 */
public final class CalendarInfo {

    String calendarId;
    String calendarName;
    int duration;
    Boolean readOnly;

}
