/*
 * Checks two rules of the download against large calendars. standIns writes a data file of two
 * calendars with 400 all-day events each, starts the servers on it with 100 events a page, and
 * connects once. Both tests then share that launcher and CalendarService's static calendar list
 * and loaded events.
 */
package mellanor;

import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the launcher's download rests on, against a stand-in holding two calendars of 400
 * events each, served 100 a page.
 */
public class LauncherRulesTest {
    static MellaNor launcher;

    @BeforeClass
    public static void standIns() throws Exception {
        JSONArray calendars = new JSONArray();
        for (String id : new String[] {"big@example.test", "other@example.test"}) {
            JSONArray events = new JSONArray();
            for (int i = 0; i < 400; i++) {
                // Month 1 + i % 12 and day 1 + i % 28 give only valid dates; i = 13 gives
                // 2027-02-14.
                String day = String.format("2027-%02d-%02d", 1 + i % 12, 1 + i % 28);
                events.put(new JSONObject().put("id", "e" + i).put("summary", "Event " + i)
                        .put("start", new JSONObject().put("date", day)).put("end", new JSONObject().put("date", day)));
            }
            // Only the first calendar is marked primary, matching the user's email.
            calendars.put(new JSONObject().put("id", id).put("summary", id).put("accessRole", "owner")
                    .put("primary", id.startsWith("big")).put("events", events));
        }
        File data = new File("target/big_data.json");
        Files.writeString(data.toPath(), new JSONObject().put("user", new JSONObject().put("email", "big@example.test")
                .put("timeZone", "Europe/London")).put("calendars", calendars).toString());
        StandIns.startAll(data.getPath(), 100, "2.18");
        Ui.onEdt(new AppStarter());
        launcher = Ui.window(MellaNor.class);
        Ui.press(launcher, "Connect to Google Calendar...");
        LauncherJobsTest.login("", "");
        Ui.until("calendars", () -> launcher.calendarList.getModel().getSize() == 2 && launcher.disconnectButton.isEnabled());
    }

    @Test
    public void trialDownloadStopsAt500EventsAcrossCalendars() throws Exception {
        Ui.onEdt(() -> launcher.calendarList.setSelectedIndices(new int[] {0, 1}));
        // Queued with invokeLater, not run through Ui.onEdt, so this thread is free to answer the
        // login prompt the double-click opens before the fetch starts.
        SwingUtilities.invokeLater(() -> launcher.calendarList.dispatchEvent(new MouseEvent(launcher.calendarList,
                MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false)));
        LauncherJobsTest.login("", "");
        MainWindow events = Ui.window(MainWindow.class);
        Ui.until("rows", () -> events.eventTable.getRowCount() > 0);
        // The two calendars hold 800 events, yet the trial download stops at 500.
        assertEquals(500, CalendarService.getLoadedEvents().size());
    }

    @Test
    public void unknownCalendarIsSkippedAndTheOthersStillLoad() throws Exception {
        CalendarInfo unknown = new CalendarInfo();
        // The id matches no calendar in the data file, and it is appended at index 2.
        unknown.calendarId = "nobody@example.test";
        unknown.calendarName = "Nobody";
        CalendarService.getCalendars().add(unknown);
        try {
            // Selecting index 2 before index 1 checks that the failing calendar does not stop the
            // one after it.
            CalendarService.setSelectedCalendars(new int[] {2, 1});
            CalendarService.discardLoadedEvents();
            CalendarService.loadEvents();
            // Only the 400 events of the known calendar load.
            assertEquals(400, CalendarService.getLoadedEvents().size());
        } finally {
            // Removed even on failure, so the shared list is back to two calendars.
            CalendarService.getCalendars().remove(unknown);
        }
    }
}
