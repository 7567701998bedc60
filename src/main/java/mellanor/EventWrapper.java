/*
 * Holds one Google Calendar event together with two clones of it: originalEvent, taken at
 * construction, and savedEvent, replaced by resetSaved. Setters edit the working event and then
 * call refreshChangeState, which compares it with savedEvent for modified and with originalEvent
 * for changedFromOriginal. The constructor also looks up the calendar name and read-only flag in
 * CalendarService.getCalendars() and builds local start and end display texts. equals and hashCode
 * compare wrappers only on the event fields whose dupeMatch preferences are on, so which wrappers
 * count as duplicates follows those settings.
 */
package mellanor;

import com.google.api.client.util.DateTime;
import com.google.api.services.calendar.model.ConferenceData;
import com.google.api.services.calendar.model.ConferenceSolutionKey;
import com.google.api.services.calendar.model.CreateConferenceRequest;
import com.google.api.services.calendar.model.Event;
import com.google.api.services.calendar.model.EventDateTime;
import com.google.api.services.calendar.model.EventReminder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.prefs.Preferences;

import org.json.JSONArray;
import org.json.JSONObject;

/** Wraps a Google Calendar event with editing state, dirty-tracking, and preference-driven comparison. */
public final class EventWrapper
{
    public boolean markedForDeletion = false;

    public boolean modified;

    public String calendarId;

    String calendarName;

    public Event event;

    /**
     * Clone taken at construction and never replaced. Setters check it to decide whether an empty
     * or default value is stored as null, and setRRule restores its recurrence.
     */
    Event originalEvent;

    /**
     * Baseline for modified; setRRule also takes the sequence number from it.
     */
    Event savedEvent;

    boolean changedFromOriginal;

    public boolean pendingCopy;

    public boolean pendingMove;

    boolean shiftEvents = false;

    boolean multipleShift = false;

    int repeats = 1;

    int intervalMinutes = 0;

    int intervalHours = 0;

    int intervalMonths = 0;

    boolean byInterval;

    int intervalWeeks;

    int intervalDays;

    String startText;

    String endText;

    public boolean deletedOnServer = false;

    boolean deleted;

    String destinationCalendarId;

    DateTime uniqueDateTime;

    /**
     * Taken as given from the constructor argument.
     */
    Boolean overrideFlag;

    Boolean keepOriginalTime;

    /**
     * Starts as false rather than null, so the negation in setMarkedForDeletion can unbox it even
     * when no matching calendar is found.
     */
    Boolean readOnlyCalendar = false;

    int uniqueHour;

    int uniqueMinute;

    /**
     * calId should match a calendarId in CalendarService.getCalendars(); otherwise calendarName
     * stays empty and the calendar is treated as writable.
     */
    EventWrapper(String calId, Event event, Boolean override)
    {
        calendarId = calId;
        calendarName = "";

        // The name comes from the entry whose calendarId equals calId, and the last match wins. A
        // matching readOnly entry sets readOnlyCalendar, which makes setMarkedForDeletion do nothing.
        for (CalendarInfo entry : CalendarService.getCalendars())
        {
            if (entry.calendarId.equals(calId))
            {
                calendarName = entry.calendarName;
                if (entry.readOnly) {readOnlyCalendar = true;};
            };
        };

        this.event = event;
        overrideFlag = override;
        pendingCopy = false;
        pendingMove = false;
        destinationCalendarId = "";
        originalEvent = event.clone();
        savedEvent = event.clone();
        modified = false;
        changedFromOriginal = false;

        // A timed start is converted to the JVM default zone on a clone, so the wrapped event
        // keeps its own zone; an all-day start is formatted at local midnight. The timed text is
        // upper-cased.
        startText = (event.getStart().getDateTime() != null)
            ? CalendarService.dateTimeFormat.format(toLocalDateTimes(event.clone()).getStart().getDateTime()
                .getValue()).toUpperCase()
            : CalendarService.dateFormat.format(localMidnight(event.getStart().getDate()));

        // An all-day end date is exclusive, so one day is subtracted for display. For example, an
        // all-day event on the 5th has end date the 6th, and endText shows the 5th.
        if (event.getEnd().getDateTime() != null)
        {
            String tmp = CalendarService.dateTimeFormat.format(toLocalDateTimes(event.clone())
                .getEnd().getDateTime().getValue());
            endText = tmp.toUpperCase();
        }
        else
        {
            java.util.Calendar cal = java.util.Calendar.getInstance();
            cal.setTime(localMidnight(event.getEnd().getDate()));
            cal.add(java.util.Calendar.DATE, -1);
            endText = CalendarService.dateFormat.format(cal.getTime());
        };
    };

    /** Attaches conference data to the event and recomputes dirty state. */
    public final void applyConference(ConferenceData value)
    {
        event.setConferenceData(value);

        refreshChangeState();
    };

    /** An all-day date is held as UTC midnight; this is the local midnight of the same day. */
    public static Date localMidnight(DateTime date)
    {
        // In a zone at UTC+2, subtracting the two-hour offset moves 00:00 UTC back to 22:00 UTC of
        // the day before, which is 00:00 local on the same calendar day.
        return new Date(date.getValue() - TimeZone.getDefault().getOffset(date.getValue()));
    };

    /**
     * Uses the date form for all-day events and the date-time string otherwise. equals compares
     * these strings, so two starts match only when their text matches.
     */
    public final String getStartText()
    {
        return (event.getStart().getDate() != null)
            ? event.getStart().getDate().toString() : event.getStart().getDateTime().toString();
    };

    private String getGuestsCanModifyText()
    {
        // An unset flag becomes an empty string, so it matches other unset flags in equals.
        return (event.getGuestsCanModify() != null) ? event.getGuestsCanModify().toString() : "";
    };

    /**
     * The whole recurrence list as text (RRULE and any other entries), or empty when there is
     * none.
     */
    public final String getRecurrenceText()
    {
        return (event.getRecurrence() != null) ? event.getRecurrence().toString() : "";
    };

    public final void setShiftEvents(Boolean value)
    {
        shiftEvents = value;
    };

    public final void setKeepOriginalTime(boolean value)
    {
        keepOriginalTime = value;
    };


    public final void setUniqueHour(Integer value)
    {
        uniqueHour = value;
    };

    public final void setUniqueMinute(Integer value)
    {
        uniqueMinute = value;
    };

    public final void setMarkedForDeletion(boolean value)
    {
        // Ignored once deletedOnServer or readOnlyCalendar is set. Clearing the check sets modified
        // only if the event differs from savedEvent; setting the check always clears modified.
        if ( ! deletedOnServer && ! readOnlyCalendar)
        {
            markedForDeletion = value;
            modified = (! value) && ! event.equals(savedEvent);
        };
    };

    /**
     * The clone of value becomes the baseline, so modified stays false until the next setter
     * compares against it. changedFromOriginal is not touched.
     */
    public final void resetSaved(Event value)
    {
        savedEvent = value.clone();
        modified = false;
    };

    /**
     * Both flags come from Event.equals against the stored clones, so setting a field back to its
     * earlier value clears the flag again.
     */
    public final void refreshChangeState()
    {
        modified = ! event.equals(savedEvent);
        changedFromOriginal = ! event.equals(originalEvent);
    };

    /** Replaces the summary (title) of the edited event copy and recomputes dirty state. */
    public final void setSummary(String value)
    {
        event.setSummary(value);
        refreshChangeState();
    };

    /**
     * Regex-based search/replace on the summary. Honours the match-case, whole-word and regex options.
     * {@code wholeWord} wraps the pattern in word-boundary anchors.
     */
    public final void replaceInSummary(String search, String replace, boolean matchCase, boolean wholeWord, boolean useRegex)
    {
        String current = (event.getSummary() != null) ? event.getSummary() : "";
        // A plain search and its replacement are quoted so regex metacharacters, $ and backslash
        // are taken literally; with useRegex, $ and backslash act as group references and escapes.
        String pattern = useRegex ? search : java.util.regex.Pattern.quote(search);
        if (!matchCase) pattern = "(?i)".concat(pattern);
        // Example: a plain search a.b that is case-insensitive and whole-word becomes
        // \b(?i)\Qa.b\E\b. The inline flag applies from its position onward, so it still covers
        // the quoted text.
        if (wholeWord) pattern = "\\b" + pattern + "\\b";
        setSummary(current.replaceAll(pattern, useRegex ? replace : java.util.regex.Matcher.quoteReplacement(replace)));
    };

    /** Regex-based search/replace on the description. Honours the match-case, whole-word and regex options. */
    public final void replaceInDescription(String search, String replace, boolean matchCase, boolean wholeWord, boolean useRegex)
    {
        // Builds the pattern the same way as replaceInSummary; setDescription then stores an empty
        // result as null when the original had no description.
        String current = (event.getDescription() != null) ? event.getDescription() : "";
        String pattern = useRegex ? search : java.util.regex.Pattern.quote(search);
        if (!matchCase) pattern = "(?i)".concat(pattern);
        if (wholeWord) pattern = "\\b" + pattern + "\\b";
        setDescription(current.replaceAll(pattern, useRegex ? replace : java.util.regex.Matcher.quoteReplacement(replace)));
    };

    /** Regex-based search/replace on the location. Honours the match-case, whole-word and regex options. */
    public final void replaceInLocation(String search, String replace, boolean matchCase, boolean wholeWord, boolean useRegex)
    {
        // Builds the pattern the same way as replaceInSummary; setLocation applies the same rule
        // of turning empty into null.
        String current = (event.getLocation() != null) ? event.getLocation() : "";
        String pattern = useRegex ? search : java.util.regex.Pattern.quote(search);
        if (!matchCase) pattern = "(?i)".concat(pattern);
        if (wholeWord) pattern = "\\b" + pattern + "\\b";
        setLocation(current.replaceAll(pattern, useRegex ? replace : java.util.regex.Matcher.quoteReplacement(replace)));
    };

    /** Sets transparency but preserves "no transparency" state when both original and new are default-opaque. */
    public final void setTransparency(String value)
    {
        // On an event that had no transparency, choosing opaque stores null, so the event still
        // equals originalEvent. value must not be null.
        if (originalEvent.getTransparency() == null)
            event.setTransparency(value.equals("opaque") ? null : value);
        else
            event.setTransparency(value);

        refreshChangeState();
    };

    public final void setColorId(String value)
    {
        event.setColorId(value);
        refreshChangeState();
    };

    /**
     * @param str JSON array; each element: { "method": "popup", "minutes": 30 }
     * @return {@code true} if applied, otherwise {@code false} if event is all day or parse fails
     */
    public final boolean setRemindersFromJson(String str)
    {
        if (event.getStart().getDateTime() ==  null) {return false;}; // prevent reminders from being applied to all day events

        try
        {
            List<EventReminder> em = new ArrayList<EventReminder>();
            JSONArray base = new JSONArray(str);
        
            for (int i = 0; i < base.length(); i++)
            {
                EventReminder entry = new EventReminder();
                JSONObject jo = base.getJSONObject(i);
                String method = jo.getString("method");
                // A missing key or a non-integer value throws and returns false. Reminders are set
                // only after the whole array parses, so a failed parse leaves the event unchanged.
                Integer minute = jo.getInt("minutes");

                entry.setMethod(method);
                entry.setMinutes(minute);

                em.add(entry);
            };

            // Overrides take the place of the calendar defaults, so useDefault is turned off. An
            // empty array leaves the event with no reminders.
            event.setReminders(new Event.Reminders().setOverrides(em).setUseDefault(false));
            refreshChangeState();

            return true;
        }
        catch (Exception ex) {return false;}
    };

    /**
     * An empty value becomes null only when the original had no description, so clearing a field
     * that was never set keeps the event equal to originalEvent. value must not be null.
     */
    public final void setDescription(String value)
    {
        if (originalEvent.getDescription() == null)
            event.setDescription((! value.equals("")) ? value : null);
        else
            event.setDescription(value);

        refreshChangeState();
    };

    public final void setLocation(String value)
    {
        // Same rule as setDescription: empty becomes null only when the original location was
        // null.
        if (originalEvent.getLocation() == null)
            event.setLocation((! value.equals("")) ? value : null);
        else
            event.setLocation(value);

        refreshChangeState();
    };

    final void setMeetLink(String value)
    {
        ConferenceData ds = new ConferenceData();

        // A non-empty value without https: becomes a hangoutsMeet create request, with value used
        // as both request id and hangout link. An empty value removes both. A value containing
        // https: leaves the conference untouched, but the dirty state is still recomputed.
        if (value.length() > 0 && ! value.contains("https:"))
        {
            ds.setCreateRequest(new CreateConferenceRequest()
                .setConferenceSolutionKey(new ConferenceSolutionKey().setType("hangoutsMeet"))
                    .setRequestId(value));

            event.setConferenceData(ds);
            event.setHangoutLink(value);
        }
        else if (value.length() == 0) {event.setConferenceData(null); event.setHangoutLink(null);};

        refreshChangeState();
    };

    /**
     * Returns the first recurrence entry containing RRULE, with its first six characters (the
     * RRULE: prefix) removed. For example, RRULE:FREQ=WEEKLY gives FREQ=WEEKLY. The result is
     * empty when there is no such entry.
     */
    final String getRRule()
    {
        if (event.getRecurrence() != null)
        {
            for (String rule : event.getRecurrence())
                if (rule.contains("RRULE")) {return rule.substring(6);};
        }
        else {return "";};

        return "";
    };

    private String getOriginalRRule()
    {
        if (originalEvent.getRecurrence() != null)
        {
            for (String rule : originalEvent.getRecurrence())
            if (rule.contains("RRULE")) {return rule.substring(6);};
        }
        else {return "";};

        return "";
    };

    final void setRRule(String value)
    {
        List<String> li = new ArrayList<String>();
        // getOriginalRRule never returns null, so op is always the original rule.
        String op = (getOriginalRRule() == null) ? value : getOriginalRRule();

        // Single instances of a recurring series keep their recurrence unchanged.
        if (event.getRecurringEventId() != null) // check for instance of recurring event
        {
            return;
        }
        else if (op.equals(value))
        {
            event.setRecurrence(originalEvent.getRecurrence());
            event.setSequence(savedEvent.getSequence());
            refreshChangeState();

            return;
        };

        // An empty value drops the whole list, including non-RRULE entries. An empty list gets a
        // single RRULE line. Otherwise each RRULE entry is replaced, and other entries keep their
        // order.
        if (value.length() == 0)
            li = null;
        else if (event.getRecurrence() == null || event.getRecurrence().size() == 0)
            li.add("RRULE:" + value);
        else
        {
            for (String rule : event.getRecurrence())
                if (rule.contains("RRULE")) {li.add("RRULE:" + value);} else {li.add(rule);};
        };

        event.setRecurrence(li);
        // The sequence is one above savedEvent's rather than one above the current value, so
        // several rule edits before a save raise it only once.
        event.setSequence(savedEvent.getSequence() + 1);
        refreshChangeState();
    };

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == null) {return false;}
        else if (obj.getClass() != getClass()) {return false;};

        EventWrapper other = (EventWrapper) obj;
        Preferences fs = MellaNor.getPrefs();
        String key1 = "";
        String key2 = "";

        String summary1 = event.getSummary();
        String summary2 = other.event.getSummary();

        String description1 = event.getDescription();
        String description2 = other.event.getDescription();

        String location1 = event.getLocation();
        String location2 = other.event.getLocation();

        String start1 = getStartText();
        String start2 = other.getStartText();

        String gcm1 = getGuestsCanModifyText();
        String gcm2 = other.getGuestsCanModifyText();

        String rrule1 = getRecurrenceText();
        String rrule2 = other.getRecurrenceText();

        String busy1 = event.getTransparency();
        String busy2 = other.event.getTransparency();

        String private1 = event.getVisibility();
        String private2 = other.event.getVisibility(); 

        String calendar1 = calendarId;
        String calendar2 = other.calendarId;

        if (fs.getBoolean("dupeMatchTitle", true)) {key1 = key1 + summary1; key2 = key2 + summary2;};
        if (fs.getBoolean("dupeMatchDescription", true)) {key1 = key1 + description1; key2 = key2 + description2;};
        if (fs.getBoolean("dupeMatchLocation", true)){key1 = key1 + location1; key2 = key2 + location2;};
        if (fs.getBoolean("dupeMatchStart", true)) {key1 = key1 + start1; key2 = key2 + start2;};
        if (fs.getBoolean("dupeMatchGCM", true)) {key1 = key1 + gcm1; key2 = key2 + gcm2;};
        if (fs.getBoolean("dupeMatchRepeatRule", true)) {key1 = key1 + rrule1; key2 = key2 + rrule2;};
        if (fs.getBoolean("dupeMatchBusy", true)) {key1 = key1 + busy1; key2 = key2 + busy2;};
        if (fs.getBoolean("dupeMatchPrivate", true)) {key1 = key1 + private1; key2 = key2 + private2;};
        if (fs.getBoolean("dupeMatchCalendar", true)) {key1 = key1 + calendar1; key2 = key2 + calendar2;};

        return Objects.equals(key1, key2);
    };

    @Override
    public final int hashCode()
    {
        String summary = event.getSummary();
        int hash = 3;
        Preferences fs  = MellaNor.getPrefs();

        if (fs.getBoolean("dupeMatchTitle", true) && summary != null) {hash = 21 + event.getSummary().hashCode();};
        if (fs.getBoolean("dupeMatchDescription", true) && event.getDescription() != null) {hash = (7 * hash) + event.getDescription().hashCode();};
        if (fs.getBoolean("dupeMatchLocation", true) && event.getLocation() != null) {hash = (7 * hash) + event.getLocation().hashCode();};
        if (fs.getBoolean("dupeMatchStart", true) && event.getStart().getDate() != null) {hash = (7 * hash) + event.getStart().getDate().toString().hashCode();};
        if (fs.getBoolean("dupeMatchStart", true) && event.getStart().getDateTime() != null) {hash = (7 * hash) + event.getStart().getDateTime().toString().hashCode();};
        if (fs.getBoolean("dupeMatchGCM", true) && event.getGuestsCanModify() != null) {hash = (7 * hash) + event.getGuestsCanModify().hashCode();};
        if (fs.getBoolean("dupeMatchRepeatRule", true) && event.getRecurrence() != null) {hash = (7 * hash) + event.getRecurrence().hashCode();};
        if (fs.getBoolean("dupeMatchBusy", true) && event.getTransparency() != null) {hash = (7 * hash) + event.getTransparency().hashCode();};
        if (fs.getBoolean("dupeMatchPrivate", true) && event.getVisibility() != null) {hash = (7 * hash) + event.getVisibility().hashCode();};
        if (fs.getBoolean("dupeMatchCalendar", true) && calendarId != null) {hash = (7 * hash) + calendarId.hashCode();};

        return hash;
    };

    /** Re-expresses the start and end date-times in the JVM default time zone. */
    private static Event toLocalDateTimes(Event target)
    {
        DateTime startTime = target.getStart().getDateTime();
        DateTime endTime = target.getEnd().getDateTime();
        Date newStart = new Date(startTime.getValue());
        Date newEnd = new Date(endTime.getValue());
        DateTime start = new DateTime(newStart, TimeZone.getDefault());
        DateTime end = new DateTime(newEnd, TimeZone.getDefault());

        // Changes and returns target itself, so the constructor passes a clone. Both start and end
        // must carry date-times.
        target.setStart(new EventDateTime().setDateTime(start).setTimeZone(TimeZone.getDefault().getID()));
        target.setEnd(new EventDateTime().setDateTime(end).setTimeZone(TimeZone.getDefault().getID()));

        return target;
    };
};
