/*
 * Filters events by a date window and by weekday. The constructor stores the bounds, the operator
 * code, the chosen time field and the allowed weekdays. matches picks the event time named by
 * timeField, checks the start's weekday against the list, then compares the time with from and to.
 * Timed values and all-day starts go through two parallel branches, and the all-day branch reads
 * the start date as local midnight. A null from turns off the date test, leaving only the weekday
 * test.
 */
package calendar.filter;

import ca.odell.glazedlists.matchers.Matcher;

import com.google.api.client.util.DateTime;

import mellanor.EventWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

final class DateRangeMatcher implements Matcher {

    private Date from;
    private Date to;
    /**
     * timeField is "start", "created" or "modified"; any other value leaves the event time null.
     */
    private String timeField;
    /**
     * Operator codes: 1 on or before from, 2 on or after from, 3 outside the window, anything else
     * inside it.
     */
    private int operator;
    /**
     * Holds Calendar.DAY_OF_WEEK numbers, 1 for Sunday to 7 for Saturday, compared by equals
     * against Integer values; an empty list allows every day.
     */
    private ArrayList days;
    /**
     * Reused by every matches call, which resets its time before each read.
     */
    private Calendar cal;

    public DateRangeMatcher(Date from, Date to, String timeField, int operator, ArrayList selectedDays) {

        this.from = from;
        this.to = to;
        this.timeField = timeField;
        this.operator = operator;
        this.days = selectedDays;
        this.cal = Calendar.getInstance();
    }

    public final boolean matches(Object object) {

        DateTime date = null;
        Date upperBound = null;
        Integer dayOfWeek;
        Boolean isDaysOk;

        EventWrapper eventWrapper = (EventWrapper) object;

        if (timeField.equals("start")) {
            date = eventWrapper.event.getStart().getDateTime();
        } else if (timeField.equals("created")) {
            date = eventWrapper.event.getCreated();
        } else if (timeField.equals("modified")) {
            date = eventWrapper.event.getUpdated();
        }

        // Only a "start" lookup that finds no date-time, as for an all-day event, reaches the else
        // branch.
        if (date != null || !timeField.equals("start")) {

            // the day of week always comes from the event's start
            DateTime startTime;
            if (eventWrapper.event.getStart().getDateTime() != null)
                startTime = eventWrapper.event.getStart().getDateTime();
            else {
                startTime = new DateTime(EventWrapper.localMidnight(eventWrapper.event.getStart().getDate()));
            }

            if (days.isEmpty()) {
                isDaysOk = true;
            } else {
                cal.setTime(new Date(startTime.getValue()));
                dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                isDaysOk = days.contains(dayOfWeek);
            }

            if (this.from == null) {
                return isDaysOk;
            } else {

                Date value = new Date(date.getValue());

                // the end date is inclusive, so compare against the following day
                if (this.to != null) {
                    // The window ends at the day after to, so with to at midnight an event at
                    // 15:00 on that day still falls inside.
                    cal.setTime(this.to);
                    cal.add(Calendar.DATE, 1);
                    upperBound = cal.getTime();
                } else {
                    // With no to, the window has no upper end.
                    upperBound = new Date(Long.MAX_VALUE);
                }

                switch (operator) {
                    case 1:
                        return isDaysOk && value.compareTo(this.from) <= 0;
                    case 2:
                        return isDaysOk && value.compareTo(this.from) >= 0;
                    case 3:
                        // Operator 3 matches times on or before from, or from the day after to
                        // onward.
                        return isDaysOk && (value.compareTo(this.from) <= 0 || value.compareTo(upperBound) >= 0);
                    default:
                        return isDaysOk && value.compareTo(this.from) >= 0 && value.compareTo(upperBound) <= 0;
                }
            }
        } else {

            // all-day event: the start has only a date, read as local midnight of that day
            date = new DateTime(EventWrapper.localMidnight(eventWrapper.event.getStart().getDate()));

            if (days.isEmpty()) {
                isDaysOk = true;
            } else {
                cal.setTime(new Date(date.getValue()));
                dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                isDaysOk = days.contains(dayOfWeek);
            }

            if (this.from == null) {
                return isDaysOk;
            } else {

                Date value = new Date(date.getValue());

                if (this.to != null) {
                    cal.setTime(this.to);
                    cal.add(Calendar.DATE, 1);
                    upperBound = cal.getTime();
                } else {
                    upperBound = new Date(Long.MAX_VALUE);
                }

                switch (operator) {
                    case 0:
                        return isDaysOk && value.compareTo(this.from) >= 0 && value.compareTo(upperBound) <= 0;

                    case 1:
                        return isDaysOk && value.compareTo(this.from) <= 0;

                    case 2:
                        return isDaysOk && value.compareTo(this.from) >= 0;

                    case 3:
                        return isDaysOk && (value.compareTo(this.from) <= 0 || value.compareTo(upperBound) >= 0);

                    default:
                        return isDaysOk && value.compareTo(this.from) >= 0 && value.compareTo(upperBound) <= 0;
                }


            }
        }
    }

}
