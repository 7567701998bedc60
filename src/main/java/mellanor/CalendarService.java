/*
 * Wraps the Google Calendar API for the rest of the program and keeps all shared state in static
 * fields: the built client, the calendar list, the loaded event wrappers, the color maps and the
 * date and time settings. authorize must succeed before any method that uses service.
 * loadCalendars and setSelectedCalendars must run before loadEvents, because loadEvents reads the
 * selected positions as indexes into calendars. loadDateFieldOrder and loadTimeFormat feed
 * applyDateFormats. copyOrMoveEvent clones an event, shifts or places it, inserts it and carries
 * over cancelled instances, and for a move it then deletes the source through deleteEvent.
 */
package mellanor;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.extensions.java6.auth.oauth2.AuthorizationCodeInstalledApp;
import com.google.api.client.extensions.jetty.auth.oauth2.LocalServerReceiver;
import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeFlow;
import com.google.api.client.googleapis.auth.oauth2.GoogleClientSecrets;
import com.google.api.client.googleapis.javanet.GoogleNetHttpTransport;
import com.google.api.client.googleapis.json.GoogleJsonError;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.client.util.store.FileDataStoreFactory;
import com.google.api.services.calendar.Calendar;
import com.google.api.services.calendar.model.CalendarList;
import com.google.api.services.calendar.model.CalendarListEntry;
import com.google.api.services.calendar.model.ColorDefinition;
import com.google.api.services.calendar.model.Colors;
import com.google.api.services.calendar.model.Event;
import com.google.api.services.calendar.model.EventDateTime;
import com.google.api.services.calendar.model.Events;
import com.google.api.services.calendar.model.Setting;

import java.io.IOException;
import java.io.InputStreamReader;
import java.security.GeneralSecurityException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every field and method is static, so the whole program shares one set of calendar state per JVM.
 */
public class CalendarService {
    /** 
     * Directory to store user credentials for this application.
     */

    public static final java.io.File STORE_DIR =
        new java.io.File(System.getProperty("user.home"), ".store/MellaNor/GCal");

    /**
     * Rebuilt over STORE_DIR on each authorize. The authorization flow saves tokens through it, so
     * a later run can reuse a stored credential instead of asking for consent again.
     */
    private static FileDataStoreFactory dataStoreFactory;

    /** Global instance of the JSON factory. */
    private static final JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
    /** Global instance of the HTTP transport. */
    private static HttpTransport httpTransport;

    /**
     * Null until authorize succeeds. loadColors, loadDateFieldOrder and loadTimeFormat let the
     * resulting NullPointerException reach their caller. The other API methods here catch it and
     * fail quietly.
     */
    public static Calendar service;

    /**
     * getVisibleEvents hands out this instance. refreshVisibleEvents clears and refills it rather
     * than replacing it, so anyone holding the reference sees the new contents.
     */
    private static EventList visibleEvents = new BasicEventList();
    /**
     * Filled by loadCalendars in the order the API returns entries. selectedCalendars holds
     * positions in this list, so those positions go stale when it is reloaded or cleared.
     */
    private static final ArrayList<CalendarInfo> calendars = new ArrayList<>();
    /**
     * Maps each event color id to its background color string, and colorNames holds the reverse
     * mapping. loadColors rebuilds both.
     */
    public static HashMap<String, String> eventColors = new HashMap<>();
    public static HashMap<String, String> colorNames = new HashMap<>();

    /**
     * Set from the account setting. applyDateFormats switches on it, and a switch on a null String
     * throws, so a load must happen first.
     */
    private static String dateFieldOrder;

    /**
     * Raw list of EventWrapper objects from every loaded calendar. The count, collect and refresh
     * methods cast it to ArrayList<EventWrapper>, so any other element type fails when those
     * methods iterate.
     */
    private static ArrayList loadedEvents = new ArrayList();

    /**
     * Raised by each delete the server confirms, including the delete a move makes, and reset only
     * by discardLoadedEvents.
     */
    private static int deletedCount;
    
    private static List calendarNames = new ArrayList();

    /**
     * Positions in calendars that loadEvents fetches. A position past the end of the list throws
     * inside that calendar's try, so the calendar is skipped without notice.
     */
    private static int[] selectedCalendars;

    /**
     * loadEvents sends rangeStart and rangeEnd as timeMin and timeMax only in single-event mode.
     * In every other mode the load has no time bounds.
     */
    private static Date rangeStart;
    private static Date rangeEnd;

    /**
     * Set by loadTimeFormat. It is false until a read succeeds, and a failed read keeps the
     * earlier value.
     */
    public static boolean use24HourTime;

    /**
     * These nine patterns are built once in the static block. applyDateFormats points dateFormat
     * and dateTimeFormat at them, so those fields share the instances.
     */
    private static DateFormat isoDateTime12h;

    private static DateFormat usDateTime12h;
    private static DateFormat euDateTime12h;
    private static DateFormat isoDateTime24h;
    private static DateFormat usDateTime24h;
    private static DateFormat euDateTime24h;
    private static DateFormat isoDate;

    private static DateFormat usDate;
    private static DateFormat euDate;
    /**
     * Both stay null until applyDateFormats has run once.
     */
    public static DateFormat dateTimeFormat;
    public static DateFormat dateFormat;

    public static void setRangeStart(Date rangeStart) {
        CalendarService.rangeStart = rangeStart;
    }

    public static void setRangeEnd(Date rangeEnd) {
        CalendarService.rangeEnd = rangeEnd;
    }

    static {
        // h is the 1 to 12 hour shown with an a marker, and HH is the 0 to 23 hour. A time of
        // 14:07 renders as 2:07 PM under the 12h patterns and as 14:07 under the 24h ones.
        isoDateTime12h = new SimpleDateFormat("yyyy-MM-dd h:mm a");
        usDateTime12h = new SimpleDateFormat("MM/dd/yyyy h:mm a");
        euDateTime12h = new SimpleDateFormat("dd/MM/yyyy h:mm a");

        isoDateTime24h = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        usDateTime24h = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        euDateTime24h = new SimpleDateFormat("dd/MM/yyyy HH:mm");

        isoDate = new SimpleDateFormat("yyyy-MM-dd");
        usDate = new SimpleDateFormat("MM/dd/yyyy");
        euDate = new SimpleDateFormat("dd/MM/yyyy");
    }

    /**
     * Removes the stored OAuth credentials, so the next authorize has to run the consent flow
     * again.
     */
    public static void clearStore() {
        deleteRecursively(CalendarService.STORE_DIR);
    }

    /**
     * Filters loadedEvents into the shared visibleEvents list, keeping only wrappers whose
     * overrideFlag is false, in loadedEvents order.
     */
    static EventList refreshVisibleEvents() {

        // Clearing first also drops wrappers added through addVisibleEvents, so afterwards the
        // list holds only loaded wrappers that are not overridden.
        visibleEvents.clear();
        for (EventWrapper e : (ArrayList<EventWrapper>) loadedEvents) {
            if (!e.overrideFlag) {
                visibleEvents.add(e);
            }
        }
        return visibleEvents;
    }

    /**
     * Works depth-first, deleting children before their directory, because File.delete does not
     * remove a directory that still has entries. listFiles returns null for a missing path or a
     * plain file, so then only dir.delete is tried. Delete results are not checked.
     */
    private static void deleteRecursively(java.io.File dir) {
        try {
            java.io.File[] children;
            if ((children = dir.listFiles()) != null) {
                for (java.io.File child : children) {
                    if (child.isDirectory()) {
                        deleteRecursively(child);
                    } else {
                        child.delete();
                    }
                }
            }
            dir.delete();
        } catch (Exception ex) {
        }
    }

    /**
     * Creates the transport, the credential store and an installed-app OAuth flow, then builds the
     * shared Calendar client. Returns true only once service has been assigned. Any exception
     * returns false and leaves service as it was.
     */
    public static boolean authorize() {

        try {

        Credential credential;

            // A new transport and a new store replace the static ones on every call.
            httpTransport = GoogleNetHttpTransport.newTrustedTransport();
            dataStoreFactory = new FileDataStoreFactory(STORE_DIR);

            // Any failure while loading the secrets or during consent lands in the inner catch and
            // returns false. A missing resource makes the InputStreamReader constructor throw, so
            // it ends up there too.
            try {
                // load client secrets
                GoogleClientSecrets clientSecrets
                        = GoogleClientSecrets.load(jsonFactory, new InputStreamReader(
                                CalendarService.class
                                .getResourceAsStream("/client_secret_YOUR_CLIENT_ID.apps.googleusercontent.com.json")));
                // If the secrets still hold template text beginning with Enter, the whole JVM
                // exits with status 1 instead of returning false.
                if (clientSecrets.getDetails().getClientId().startsWith("Enter")
                        || clientSecrets.getDetails().getClientSecret().startsWith("Enter ")) {
                    System.out.println(
                            "Overwrite the src/main/resources/client_secrets.json file with the client secrets file "
                            + "you downloaded from the Quickstart tool or manually enter your Client ID and Secret "
                            + "from https://code.google.com/apis/console/?api=calendar#project:YOUR_PROJECT_NUMBER "
                            + "into src/main/resources/client_secrets.json");
                    System.exit(1);
                }

                // set up authorization code flow
                Set<String> scopes = new HashSet<>();
                // One scope grants write access to events. The read-only scope covers the other
                // calendar reads this class makes.
                scopes.add("https://www.googleapis.com/auth/calendar.events");
                scopes.add("https://www.googleapis.com/auth/calendar.readonly");

                // The system properties mellanor.authUrl and mellanor.tokenUrl, and
                // mellanor.calendarUrl further down, can point the client at other endpoints.
                // Without them the public Google endpoints are used. The credential is saved under
                // the key user, so each run shares one stored token.
                GoogleAuthorizationCodeFlow flow = new GoogleAuthorizationCodeFlow.Builder(
                        httpTransport, jsonFactory, clientSecrets, scopes)
                        .setDataStoreFactory(dataStoreFactory)
                        .setAuthorizationServerEncodedUrl(System.getProperty("mellanor.authUrl", "https://accounts.google.com/o/oauth2/auth"))
                        .setTokenServerUrl(new GenericUrl(System.getProperty("mellanor.tokenUrl", "https://oauth2.googleapis.com/token")))
                        .build();

                // authorize
                credential = new AuthorizationCodeInstalledApp(flow, new LocalServerReceiver())
                        .authorize("user");

            } catch (Exception ex) {

                return false;
            }

            // Reached only when consent produced a credential. Every API call in this class goes
            // through the client built here.
            service = new com.google.api.services.calendar.Calendar.Builder(
                 httpTransport, jsonFactory, credential)
                 .setApplicationName("GCT Java NB")
                 .setRootUrl(System.getProperty("mellanor.calendarUrl", "https://www.googleapis.com/"))
                 .build();

            return true;
        } catch (GeneralSecurityException | IOException c) {
            return false;
        } catch (Exception d) {
            return false;
        }


    }

    /**
     * Pages through the user's calendar list and appends one CalendarInfo per entry to calendars.
     * Each page's nextPageToken feeds the next request until the token is null. An exception stops
     * the paging but keeps the entries already added, and nothing tells the caller.
     */
    public static void loadCalendars() {
        // Retrieve the calendar list from the API

        calendars.clear();
        calendarNames.clear();

        CalendarList cls = null;
        List l;
        String pageToken = null;
        String calId;
        boolean readOnly;

        try {
            do {
                cls = service.calendarList().list()
                        .setPageToken(pageToken).execute();
                l = cls.getItems();

                CalendarListEntry cl;
                String calendarName;
                CalendarInfo ci;

                for (Iterator it = l.iterator(); it.hasNext();) {
                    cl = (CalendarListEntry) it.next();

                    ci = new CalendarInfo();

                    // The primary entry's summary and id are copied into MellaNor.serverStatus and
                    // MellaNor.userName.
                    if (cl.isPrimary()) {
                        MellaNor.serverStatus = cl.getSummary();
                        MellaNor.userName = cl.getId();
                    }
                    calId = cl.getId();
                    String title = cl.getSummary();
                    // For reader and writer roles with a user-set name, the label becomes the
                    // override followed by the real summary in parentheses, so Team over Room 4
                    // gives "Team (Room 4)". Every other role uses the plain summary.
                    switch (cl.getAccessRole()) {
                        case "reader":
                        case "writer":
                            calendarName = cl.getSummaryOverride() != null
                                    ? cl.getSummaryOverride() + " (" + cl.getSummary() + ")"
                                    : cl.getSummary();
                            break;
                        case "freeBusyReader":
                        case "owner":
                        default:
                            calendarName = cl.getSummary();
                            break;
                    }
                    
                    // Only the reader role, in any letter case, sets readOnly.
                    readOnly = cl.getAccessRole().equalsIgnoreCase("reader");
                    // calendarId holds the calendar id that loadEvents passes to events().list.
                    // calendarName holds the display title.
                    ci.calendarId = calId;
                    ci.calendarName = calendarName;
                    ci.duration = cl.size();
                    ci.readOnly = readOnly;
                    
                    calendars.add(ci);
                }

                pageToken = cls.getNextPageToken();
            } while (pageToken != null);
        } catch (IOException ex) {
        } catch (Exception ex) {
        }

    }

    /**
     * Appends to loadedEvents, without clearing it first, one wrapper per non-cancelled event of
     * each selected calendar, paging by nextPageToken. eventCount is shared by all calendars and
     * is checked only after each page, so every calendar still fetches its first page, and the
     * total can pass the cap by part of a page.
     */
    public static void loadEvents() {
        // Retrieve the event from the API

        String pageToken;
        List l;

        int eventCount = 0;

        boolean loadSingleEvents = MellaNor.isSingleEventDownload();
        // The cap is 500 events unless the account status is exactly Active, in which case it is
        // 500000.
        int maxKeywordEvents = MellaNor.getAccountStatus().equals("Active") ? 500000 : 500;

        for (int i : CalendarService.selectedCalendars) {

            try {

                pageToken = null;
                CalendarInfo ci = calendars.get(i);
                String calendarId;
                calendarId = ci.calendarId;

                // Without single events, each recurring series comes back as one master event.
                Calendar.Events.List events = service.events().list(calendarId)
                    .setPageToken(pageToken)
                    .setSingleEvents(false);

                // Two conditions must both hold: an Active account and the single-event download
                // option. Only then are recurring series expanded into separate instances and the
                // query limited to rangeStart through rangeEnd.
                if (MellaNor.getAccountStatus().equals("Active") && loadSingleEvents) {
                    events.setSingleEvents(true);
                    events.setTimeMin(new DateTime(CalendarService.rangeStart));
                    events.setTimeMax(new DateTime(CalendarService.rangeEnd));
                }

                do {
                    Events theseEvents = events.execute();
                    l = theseEvents.getItems();

                    for (Iterator e = l.iterator(); e.hasNext();) {

                        Event event = (Event) e.next();

                        // Cancelled entries, matched in any letter case, are neither wrapped nor
                        // counted toward the cap.
                        if (!event.getStatus().equalsIgnoreCase("cancelled")) {
                            loadedEvents.add(new EventWrapper(calendars.get(i).calendarId, event, false));
                            eventCount++;
                        }
                    }

                    // The same request object is reused. Storing the next page's token, which is
                    // null on the last page, both moves to the next page and ends the loop.
                    events.setPageToken(theseEvents.getNextPageToken());

                } while (events.getPageToken() != null && eventCount < maxKeywordEvents);
            } catch (IOException ex) {
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Fetches the event color palette and rebuilds both maps from it. The clear calls come after
     * the fetch, so a failed fetch leaves the old maps in place and the IOException reaches the
     * caller.
     */
    public static void loadColors() throws IOException {
        Colors colors = service.colors().get().execute();

        eventColors.clear();
        for (Map.Entry<String, ColorDefinition> e : colors.getEvent().entrySet()) {
            eventColors.put(e.getKey(), e.getValue().getBackground());
        }

        colorNames.clear();
        // For an id k with background b, eventColors maps k to b and colorNames maps b to k. If
        // two ids share a background, the one iterated last wins.
        for (Map.Entry<String, ColorDefinition> e : colors.getEvent().entrySet()) {
            colorNames.put(e.getValue().getBackground(), e.getKey());
        }
    }

    /**
     * Reads the account's dateFieldOrder setting. On IOException the earlier value is kept, or YMD
     * is used if there was none, so applyDateFormats then takes the YMD branch.
     */
    public static void loadDateFieldOrder() {
        Setting sett;
        try {
            sett = service.settings().get("dateFieldOrder").execute();
            dateFieldOrder = sett.getValue();
        } catch (IOException ex) {
            dateFieldOrder = dateFieldOrder != null ? dateFieldOrder : "YMD";
        }
    }

    /**
     * Only the exact string true turns 24-hour time on, and any other value turns it off. An
     * IOException keeps the current flag.
     */
    public static void loadTimeFormat() {
        Setting sett;
        try {
            sett = service.settings().get("format24HourTime").execute();
            use24HourTime = sett.getValue().equals("true");
        } catch (IOException ex) {

        }
    }

    public static String deleteEvent(EventWrapper e) {
        // Events whose wrapper has readOnlyCalendar set are refused without an API call. The method
        // returns null on success and a message otherwise.
        if (e.readOnlyCalendar) {
            return "read only event: " + e.event.getSummary();
        }
        String calendarId = e.calendarId;
        String eventId = e.event.getId();
        // sendUpdates none deletes the event without notifying guests. The wrapper's calendarId
        // has to name the calendar that holds the event.
        try {
            service.events().delete(calendarId, eventId)
                    .setSendUpdates("none")
                    .execute();
        } catch (com.google.api.client.googleapis.json.GoogleJsonResponseException ex) {

            // A JSON error from the API adds to the sync dialog's errorCount and returns the
            // server's message. A message containing "limits exceeded" also switches the program
            // to offline mode. Other exceptions return their own message and are not counted.
            GoogleJsonError gje = ex.getDetails();
            String response = gje.getMessage();

            if (response.indexOf("limits exceeded") >= 0) {
                MellaNor.offlineMode = true;
            }

            MainWindow.syncProgressDialog.errorCount++;
            boolean b = MellaNor.debugMode && e.event.getStart().getDate() != null;
            return response;
        } catch (IOException ex) {
            return ex.getMessage();
        } catch (Exception ex) {
            return ex.getMessage();
        }
        // Only reached when the delete call returned normally, so deletedCount counts deletes the
        // server accepted.
        deletedCount++;
        return null;
    }

    /**
     * Sends updatedEvent as a full replacement of the server's event, with attachment support and
     * conference data version 1, and without guest notifications. Returns the server's stored
     * version, or null on any failure.
     */
    public static Event updateEvent(String calendarID, String eventID, Event updatedEvent) {
        try {

            Event v = service.events().update(calendarID, eventID, updatedEvent)
                .setSupportsAttachments(true)
                .setSendUpdates("none")
                .setConferenceDataVersion(1)
                .execute();
            return v;
        } catch (com.google.api.client.googleapis.json.GoogleJsonResponseException ex) {
            // The error bookkeeping runs only in debug mode. There, a "usage limits exceeded"
            // message sets offlineMode and any other message counts an error. Outside debug mode a
            // JSON error just returns null.
            if (MellaNor.debugMode) {
                GoogleJsonError gje = ex.getDetails();
                String response = gje.getMessage();

                if (response.indexOf("usage limits exceeded") >= 0) {
                    MellaNor.offlineMode = true;
                } else {
                    MainWindow.syncProgressDialog.errorCount++;
                    updatedEvent.getStart().getDate();
                }
            }
            return null;
        } catch (IOException ex) {
            return null;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Calendar.add carries overflow into larger fields, so adding 90 minutes to 23:00 gives 00:30
     * on the next day.
     */
    private static Date addMinutes(Date date, int minutes) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(java.util.Calendar.MINUTE, minutes);
        return calendar.getTime();
    }

    /**
     * For add, HOUR and HOUR_OF_DAY move the same number of hours, so the sum still crosses noon
     * and midnight correctly.
     */
    private static Date addHours(Date date, int hours) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(java.util.Calendar.HOUR, hours);
        return calendar.getTime();
    }

    /**
     * Works in calendar days in the default zone, so the wall-clock time stays the same across a
     * daylight-saving change rather than moving by 24 hours.
     */
    public static Date addDays(Date date, int days) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(java.util.Calendar.DATE, days);  // minus number would decrement the days
        return calendar.getTime();
    }
    /**
     * One week adds seven calendar days, keeping the wall-clock time just as addDays does.
     */
    private static Date addWeeks(Date date, int weeks) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(java.util.Calendar.WEEK_OF_YEAR, weeks);
        return calendar.getTime();
    }
    /**
     * If the target month is shorter, the day is clamped, so the 31st plus one month lands on the
     * last day of a 30-day month.
     */
    public static Date addMonths(Date date, int months) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(java.util.Calendar.MONTH, months);
        return calendar.getTime();
    }


    /**
     * Makes one or more copies of the wrapper's event in destinationCalendarId, optionally
     * shifted, re-dated or with their recurrence rewritten, and copies cancelled instances over
     * from the source. For move it then deletes the source. Returns insertedEvent as the last pass
     * left it: the new event after a successful insert, null if that insert failed or a move was
     * undone, or the previous pass's event if the last pass failed before inserting.
     */
    public static Event copyOrMoveEvent(EventWrapper e, String operation, boolean copyGuestList, boolean moveGuestList) {
        String destinationCalendarId = e.destinationCalendarId;
        Boolean shiftEvents = e.shiftEvents;
        Boolean byInterval = e.byInterval;
        Boolean multipleShift = e.multipleShift;
        int repeats = e.repeats;

        // Only a non-move operation with both shiftEvents and multipleShift set repeats, making
        // repeats copies. A move always makes exactly one. A count of 0 or less runs the
        // loop zero times and returns null.
        if (!shiftEvents || !multipleShift || operation.equals("move")) {
            repeats = 1;
        }

        Event insertedEvent = null;

        for (int m = 1; m < repeats + 1; m++) {

            try {

                Event newEvent = e.event.clone();
                // Clearing the iCalUID here and the id and etag below makes the insert create a
                // new event rather than refer to the source.
                newEvent.setICalUID((String) null);

                String eventId = newEvent.getId();
                // An id containing an underscore is treated as an instance of a recurring series,
                // and its link to the series is removed so the copy stands alone.
                if (eventId.contains("_")) {
                    newEvent.setRecurringEventId((String) null);
                }

                newEvent.setId((String) null);
                newEvent.setEtag((String) null);

                // The source's organizer is replaced with one whose email and name are blank
                // before the insert.
                Event.Organizer organizer = new Event.Organizer();
                organizer.setEmail("");
                organizer.setDisplayName("");

                newEvent.setOrganizer(organizer);

                // The guest list is removed unless the flag for this operation is set. Any
                // operation other than copy or move keeps the attendees.
                if (operation.equals("copy") && copyGuestList == false) {
                    newEvent.setAttendees((List) null);

                }

                if (operation.equals("move") && moveGuestList == false) {
                    newEvent.setAttendees((List) null);

                }

                int shiftMinutes = e.intervalMinutes;
                int shiftHours = e.intervalHours;
                int shiftMonths = e.intervalMonths;
                int shiftWeeks = e.intervalWeeks;
                int shiftDays = e.intervalDays;

                // When shiftEvents is false, the copy keeps the source's start and end unchanged.
                if (shiftEvents) {
                    // When the start has a date value, the event is all-day. Otherwise the timed
                    // dateTime values are used.
                    DateTime allStart = newEvent.getStart().getDate();
                    DateTime allEnd = newEvent.getEnd().getDate();
                    boolean allDay = false;

                    if (allStart == null) {
                        allStart = newEvent.getStart().getDateTime();
                        allEnd = newEvent.getEnd().getDateTime();
                        allDay = false;
                    } else {
                        allDay = true;
                    }

                    if (byInterval) {
                        // All-day dates are read as local midnight of their day, so the shifts and
                        // the format below keep the day in any zone.
                        Date startDateTime = allDay ? EventWrapper.localMidnight(allStart) : new Date(allStart.getValue());
                        Date endDateTime = allDay ? EventWrapper.localMidnight(allEnd) : new Date(allEnd.getValue());
                        // Each shift is multiplied by m, so copy m lands m steps away. The month
                        // step comes from shiftMonths, the week step from shiftWeeks and the day
                        // step from shiftDays. With shiftMonths 2, copy 3 moves 6 months.
                        startDateTime = addMonths(startDateTime, m * shiftMonths);
                        endDateTime = addMonths(endDateTime, m * shiftMonths);
                        startDateTime = addWeeks(startDateTime, m * shiftWeeks);
                        endDateTime = addWeeks(endDateTime, m * shiftWeeks);
                        startDateTime = addDays(startDateTime, m * shiftDays);
                        endDateTime = addDays(endDateTime, m * shiftDays);

                        Pattern p;
                        // Every eight-digit run in each rule line is read as yyyyMMdd and moved by
                        // the same month, week and day steps as the start, so with shiftDays 1 and
                        // m 2 a value for the 10th becomes the 12th. The hour and minute steps are
                        // not applied to these dates.
                        List recurrence = newEvent.getRecurrence();
                        List recurrence2 = new ArrayList<String>();

                        if (recurrence != null) {
                            Boolean flag = false;
                            for (Object recurrence1 : recurrence) {
                                String rec = (String) recurrence1;
                                // shift every yyyyMMdd date in the rule by the same amount
                                p = Pattern.compile("[0-9]{8}");
                                Matcher m2 = p.matcher(rec);

                                while (m2.find()) {
                                    String hr = m2.group();
                                    Date mStart = new SimpleDateFormat("yyyyMMdd").parse(hr);
                                    mStart = addMonths(mStart, m * shiftMonths);
                                    mStart = addWeeks(mStart, m * shiftWeeks);
                                    mStart = addDays(mStart, m * shiftDays);
                                    String newString = new SimpleDateFormat("yyyyMMdd").format(mStart);
                                    rec = rec.replaceAll(hr, newString);
                                    flag = true;
                                }
                                recurrence2.add(rec);
                            }

                            List recurrence3 = new ArrayList<String>();

                            // Compares the unshifted start with the start after only the month,
                            // week and day steps, before any hour or minute step. DAY_OF_WEEK runs
                            // from Sunday as 1 to Saturday as 7. A source on Friday (6) moved to
                            // Monday (2) gives -4, which the next line normalises to 3.
                            Date start2 = allDay ? EventWrapper.localMidnight(allStart) : new Date(allStart.getValue());
                            Date end2 = startDateTime;

                            java.util.Calendar cal = java.util.Calendar.getInstance();

                            cal.setTime(start2);
                            int oldDay = cal.get(java.util.Calendar.DAY_OF_WEEK);

                            cal.setTime(end2);
                            int newDay = cal.get(java.util.Calendar.DAY_OF_WEEK);

                            int dayShift = newDay - oldDay;
                            dayShift = dayShift % 7 < 0 ? dayShift % 7 + 7 : dayShift % 7;

                            // This order is DAY_OF_WEEK minus one, so index arithmetic with
                            // dayShift lines up with the shift measured above.
                            List<String> daysOfWeek = new ArrayList<String>();
                            daysOfWeek.add("SU");
                            daysOfWeek.add("MO");
                            daysOfWeek.add("TU");
                            daysOfWeek.add("WE");
                            daysOfWeek.add("TH");
                            daysOfWeek.add("FR");
                            daysOfWeek.add("SA");

                            for (Object recurrence1 : recurrence2) {
                                String rec = (String) recurrence1;
                                // Group 1 is the BYDAY value up to the next semicolon. Commas
                                // separate several days, each may have an ordinal such as -1.
                                p = Pattern.compile("BYDAY=([\\w|,-]*);*");
                                Matcher m2 = p.matcher(rec);

                                while (m2.find()) {
                                    String hr = m2.group(1);
                                    String[] days = m2.group(1).split(","); // can be one or more day specs
                                    List<String> daysOfWeek2 = new ArrayList<String>();

                                    for (String day : days) {
                                        // Rotates each day code by dayShift within the SU..SA
                                        // list. With dayShift 3, FR (index 5) becomes (5 + 3) % 7
                                        // = 1, which is MO. An ordinal stays in front: 2TU
                                        // becomes 2FR.
                                        String ordinal = day.substring(0, day.length() - 2);
                                        day = ordinal + daysOfWeek.get((daysOfWeek.indexOf(day.substring(ordinal.length())) + dayShift) % 7);
                                        daysOfWeek2.add(day);
                                    }
                                    // List.toString renders the codes as [MO, 2FR], and removing
                                    // whitespace gives [MO,2FR].
                                    String newString = daysOfWeek2.toString().replaceAll("\\s+", "");
                                    // strip the list's brackets
                                    rec = rec.replaceAll("BYDAY=" + hr, "BYDAY=" + newString.substring(1, newString.length() - 1));
                                    flag = true;
                                }
                                recurrence3.add(rec);
                            }

                            // flag is set by either pass, so the rewritten lines replace the
                            // originals if any date or BYDAY value was found. Otherwise the clone
                            // keeps its rules as they were.
                            if (flag) {
                                newEvent.setRecurrence(recurrence3);
                            }
                        }

                        if (allDay == false) {
                            // Time-of-day shifts apply only to timed events. Hours come from
                            // shiftHours and minutes from shiftMinutes, again multiplied by m.
                            startDateTime = addHours(startDateTime, m * shiftHours);
                            endDateTime = addHours(endDateTime, m * shiftHours);

                            startDateTime = addMinutes(startDateTime, m * shiftMinutes);
                            endDateTime = addMinutes(endDateTime, m * shiftMinutes);

                            // Each end keeps its own zone name. A missing zone falls back to the
                            // JVM default only for computing the offset, and the zone field is
                            // written back unchanged, even if null.
                            String time_zone = newEvent.getStart().getTimeZone();
                            String time_zone2 = newEvent.getEnd().getTimeZone();
                            TimeZone tz;
                            if (time_zone != null) {
                                tz = TimeZone.getTimeZone(time_zone);
                            } else {
                                tz = TimeZone.getDefault();
                            }
                            TimeZone tz2;
                            if (time_zone2 != null) {
                                tz2 = TimeZone.getTimeZone(time_zone2);
                            } else {
                                tz2 = TimeZone.getDefault();
                            }

                            DateTime sd = new DateTime(startDateTime, tz);
                            DateTime ed = new DateTime(endDateTime, tz2);

                            newEvent.setStart(new EventDateTime().setDateTime(sd).setTimeZone(time_zone));
                            newEvent.setEnd(new EventDateTime().setDateTime(ed).setTimeZone(time_zone2));

                        } else {
                            // All-day copies are stored as date-only values, because a yyyy-MM-dd
                            // string passed to DateTime yields a value with no time part. The
                            // dates are formatted in the same default zone used for localMidnight,
                            // so the day does not change.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

                            String start = dateFormat.format(startDateTime);
                            String end = dateFormat.format(endDateTime);

                            DateTime sd = new DateTime(start);
                            DateTime ed = new DateTime(end);

                            EventDateTime ss = new EventDateTime().setDate(sd);
                            EventDateTime ee = new EventDateTime().setDate(ed);

                            newEvent.setStart(ss);
                            newEvent.setEnd(ee);
                        }

                    } else {
                        // Without byInterval, the copy is placed at the wrapper's uniqueDateTime
                        // instead of being shifted. The time of day comes from uniqueHour and
                        // uniqueMinute.
                        DateTime hr = e.uniqueDateTime;

                        // The start is uniqueDateTime plus the time-of-day offset, read in the
                        // event's zone or the default zone.
                        if (allDay == false) {

                            String time_zone = newEvent.getStart().getTimeZone();
                            TimeZone tz;
                            if (time_zone != null) {
                                tz = TimeZone.getTimeZone(time_zone);
                            } else {
                                tz = TimeZone.getDefault();
                            }

                            long offset;

                            // With keepOriginalTime, the source's own time of day is reapplied, read in
                            // the JVM's default zone.
                            if (e.keepOriginalTime) {
                                offset = newEvent.getStart().getDateTime().getValue();
                                int h = new Date(offset).getHours();
                                int mi = new Date(offset).getMinutes();

                                // keep the event's own time of day
                                offset = ((h * 60 * 60 * 1000) + (mi * 60 * 1000));
                            } else {
                                // This product is computed in int and widened only afterwards, so
                                // a uniqueHour of 597 or more overflows. For example, uniqueHour 9
                                // and uniqueMinute 30 give 34,200,000 ms, which is 9:30 after the base.
                                offset = ((e.uniqueHour * 60 * 60 * 1000) + (e.uniqueMinute * 60 * 1000));
                            }

                            DateTime sd = new DateTime(new Date(hr.getValue() + offset), tz);

                            // day holds the source's length in milliseconds, so a 90-minute source
                            // gives 5,400,000 and the copy ends 90 minutes after its new start.
                            long day = ((newEvent.getEnd().getDateTime().getValue() - newEvent.getStart().getDateTime().getValue()));

                            DateTime ed = new DateTime(new Date(sd.getValue() + day), tz);

                            // The zone names are read from the clone's old start and end before
                            // setStart and setEnd replace them, so the copy keeps the source's
                            // zones.
                            newEvent.setStart(new EventDateTime().setDateTime(sd).setTimeZone(newEvent.getStart().getTimeZone()));
                            newEvent.setEnd(new EventDateTime().setDateTime(ed).setTimeZone(newEvent.getEnd().getTimeZone()));
                        } else {

                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

                            // The copy becomes a single all-day event on the day of uniqueDateTime
                            // in the default zone, whatever the source's length. The end is the
                            // next day, because all-day end dates are exclusive in the API.
                            Date s = new Date(hr.getValue());

                            String start = dateFormat.format(s);
                            String end = dateFormat.format(addDays(s, 1));

                            DateTime sd = new DateTime(start);
                            DateTime ed = new DateTime(end);

                            EventDateTime ss = new EventDateTime().setDate(sd);
                            EventDateTime ee = new EventDateTime().setDate(ed);

                            newEvent.setStart(ss);
                            newEvent.setEnd(ee);
                        }
                    }
                }

                // Reset before the insert so that a failed insert in this pass returns null rather
                // than the copy from an earlier pass.
                insertedEvent = null;
                insertedEvent = service.events().insert(destinationCalendarId, newEvent)
                        .setSupportsAttachments(true)
                        .setSendUpdates("none")
                        .execute();

                // carry cancelled instances of the source over to the copy
                String id = insertedEvent.getId();

                // Both series are expanded with deleted instances included. Only the source list
                // is sorted by start, and the lists are then paired by position, so copy instance
                // h takes the cancelled status of source instance h.
                List newEvents = service.events().instances(destinationCalendarId, id).setShowDeleted(true).execute().getItems();

                Events events = service.events().instances(e.calendarId, e.event.getId()).setShowDeleted(true).execute();
                List sourceEvents = events.getItems();

                Collections.sort(sourceEvents, new EventStartComparator());

                for (int h = 0; h < newEvents.size(); h++) {
                    Event se = (Event) sourceEvents.get(h);
                    String status = se.getStatus();
                    if (status.equals("cancelled")) {
                        Event ne = (Event) newEvents.get(h);
                        ne.setStatus(status);
                        service.events().update(destinationCalendarId, ne.getId(), ne).setSendUpdates("none").execute();
                    }
                }

                // The source is deleted only after the insert and the cancellation pass both
                // complete. Any exception above keeps the source. When the source cannot be
                // deleted, the copy is taken back and the move fails.
                if (operation.equals("move")) {
                    if (deleteEvent(e) != null) {
                        insertedEvent = null;
                        service.events().delete(destinationCalendarId, id).setSendUpdates("none").execute();
                    }
                }

            } catch (com.google.api.client.googleapis.json.GoogleJsonResponseException ex) {
                // Same bookkeeping as in deleteEvent, except that only the phrase "usage limits
                // exceeded" sets offlineMode. The loop then goes on to the next pass.
                GoogleJsonError gje = ex.getDetails();
                String response = gje.getMessage();

                if (response.indexOf("usage limits exceeded") >= 0) {
                    MellaNor.offlineMode = true;
                }

                MainWindow.syncProgressDialog.errorCount++;
                boolean b = MellaNor.debugMode && e.event.getStart().getDate() != null;
            } catch (IOException ex) {
            } catch (Exception ex) {
            }
        }
        return insertedEvent;
    }

    /**
     * Counts loaded wrappers whose markedForDeletion flag is set. Returns 0 when nothing is
     * loaded.
     */
    public static int countMarkedForDeletion() {
        int count = 0;
        for (EventWrapper loadedEvent : (ArrayList<EventWrapper>) loadedEvents) {
            if (loadedEvent.markedForDeletion) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts loaded wrappers whose deletedOnServer flag is set.
     */
    public static int countDeletedOnServer() {
        int count = 0;
        for (EventWrapper e : (ArrayList<EventWrapper>) loadedEvents) {
            if (e.deletedOnServer) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the live list, so changes made by the caller alter the state every other method here
     * reads.
     */
    public static ArrayList getLoadedEvents() {
        return loadedEvents;
    }

    /**
     * Appends with no check for duplicates or element type. The cast in the counting methods
     * catches a wrong type only when they iterate.
     */
    public static void addLoadedEvents(ArrayList events) {
        loadedEvents.addAll(events);
    }

    public static void addLoadedEvent(EventWrapper e) {
        loadedEvents.add(e);
    }

    public static void removeLoadedEvent(EventWrapper e) {
        loadedEvents.remove(e);
    }

    /**
     * Adds straight to the shared visibleEvents list. The next refreshVisibleEvents drops these
     * entries unless they are also in loadedEvents.
     */
    public static void addVisibleEvents(ArrayList events) {
        visibleEvents.addAll(events);
    }

    public static void removeVisibleEvent(EventWrapper e) {
        visibleEvents.remove(e);
    }

    public static EventList getVisibleEvents() {
        return visibleEvents;
    }

    public static void clearLoadedEvents() {
        loadedEvents.clear();
    }

    /**
     * Returns the live list that loadCalendars refills, not a snapshot.
     */
    public static ArrayList<CalendarInfo> getCalendars() {
        return calendars;
    }

    public static int[] getSelectedCalendars() {
        return selectedCalendars;
    }

    /**
     * Keeps the caller's array itself, so later writes to that array change what loadEvents reads.
     */
    public static void setSelectedCalendars(int[] selectedCalendars) {
        CalendarService.selectedCalendars = selectedCalendars;
    }

    /**
     * Unlike clearLoadedEvents, this also resets deletedCount. Neither method touches
     * visibleEvents, which keeps its wrappers until the next refresh.
     */
    public static void discardLoadedEvents() {
        loadedEvents.clear(); //discard events
        deletedCount = 0;
    }

    public static int countDeleted() {
        return deletedCount;
    }

    public static void clearCalendars() {
        calendars.clear();
    }

    /**
     * Applies the same overrideFlag filter as refreshVisibleEvents but into a new list, leaving
     * the shared visibleEvents untouched. The local variable hides the field of the same name.
     */
    static List collectVisibleEvents() {
        List visibleEvents;
        visibleEvents = new ArrayList();
        for (EventWrapper e : (ArrayList<EventWrapper>) loadedEvents) {
            if (!e.overrideFlag) {
                visibleEvents.add(e);
            }
        }
        return visibleEvents;
    }

    /**
     * Picks the date pattern from dateFieldOrder and the time style from use24HourTime, so DMY
     * with 24-hour time gives dd/MM/yyyy and dd/MM/yyyy HH:mm. Any unknown order gets the YMD
     * patterns.
     */
    static void applyDateFormats() {
        switch (dateFieldOrder) {
            case "YMD":
                dateFormat = isoDate;
                if (use24HourTime) {
                    dateTimeFormat = isoDateTime24h;
                } else {
                    dateTimeFormat = isoDateTime12h;
                }   break;
            case "MDY":
                dateFormat = usDate;
                if (use24HourTime) {
                    dateTimeFormat = usDateTime24h;
                } else {
                    dateTimeFormat = usDateTime12h;
                }   break;
            case "DMY":
                dateFormat = euDate;
                if (use24HourTime) {
                    dateTimeFormat = euDateTime24h;
                } else {
                    dateTimeFormat = euDateTime12h;
                }   break;
            default:
                dateFormat = isoDate;
                if (use24HourTime) {
                    dateTimeFormat = isoDateTime24h;
                } else {
                    dateTimeFormat = isoDateTime12h;
                }   break;
        }
    }
}
