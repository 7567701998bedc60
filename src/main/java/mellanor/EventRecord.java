package mellanor;

/**
 * Plain field holder; allDay is a Boolean, so it may be null.
 */
public final class EventRecord {

    String title;
    String description;
    int duration;
    Boolean allDay;

}
