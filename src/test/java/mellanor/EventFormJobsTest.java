package mellanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The events window's form, copy/move, repeat-series and file jobs, from the program's own start
 * against the stand-ins (calendars owner, team and side fetched).
 */
public class EventFormJobsTest {
    static final String OWNER = "owner%40example.test", TEAM = "team%40group.example.test", SIDE = "side%40group.example.test";
    static MainWindow events;

    @BeforeClass
    public static void open() throws Exception {
        // The window and its fetched calendars are shared by all tests in this class.
        events = StandIns.eventsWindow(0, 1, 3);
    }

    /** The table's rows with that title, read on the event thread. */
    static List<EventWrapper> rows(String title) {
        // Matches are collected by exact title and in filteredEvents order, so get(0) gives the
        // first listed row with that title.
        List<EventWrapper> found = new ArrayList<>();
        Runnable read = () -> {
            for (Object o : events.filteredEvents) {
                if (title.equals(((EventWrapper) o).event.getSummary())) found.add((EventWrapper) o);
            }
        };
        try {
            // select calls this from inside Ui.onEdt, so on the event thread the read runs in
            // place instead of going through Ui.onEdt again.
            if (SwingUtilities.isEventDispatchThread()) read.run();
            else Ui.onEdt(read);
        } catch (Exception e) {
            // The checked exception is wrapped, so callers inside lambdas and stream filters need
            // not declare it.
            throw new IllegalStateException(e);
        }
        return found;
    }

    static void select(String... titles) throws Exception {
        Ui.onEdt(() -> {
            events.eventTable.clearSelection();
            for (String t : titles) {
                // The row's position in filteredEvents is used as the table row index, and a title
                // with no row throws from get(0).
                int i = events.filteredEvents.indexOf(rows(t).get(0));
                // Each index is added to the selection, which was cleared above, so several titles
                // can be selected together.
                events.eventTable.addRowSelectionInterval(i, i);
            }
        });
    }

    /** The stand-in's first event on that calendar with that title, or null. */
    static JSONObject find(String calendar, String title) throws Exception {
        // The API is read again on every call, so the result reflects saves made since the last
        // call.
        for (Object o : StandIns.api("calendars/" + calendar + "/events").getJSONArray("items")) {
            if (title.equals(((JSONObject) o).optString("summary"))) return (JSONObject) o;
        }
        return null;
    }

    static Date day(String iso) {
        // Midnight in the system zone, the form the date pickers take as a Date.
        return Date.from(LocalDate.parse(iso).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /** The form reads typed times in the primary calendar's zone. */
    static Instant london(String localDateTime) {
        return LocalDateTime.parse(localDateTime).atZone(ZoneId.of("Europe/London")).toInstant();
    }

    static Instant start(JSONObject event) {
        // Reads start.dateTime, which all-day events lack, so getString throws for them.
        return OffsetDateTime.parse(event.getJSONObject("start").getString("dateTime")).toInstant();
    }

    /** Waits for a showing component of that type, in any window, that passes the test. */
    static <T extends Component> T showing(Class<T> type, Predicate<T> test) throws Exception {
        List<T> found = new ArrayList<>();
        Ui.until(type.getSimpleName(), () -> {
            // Every window is scanned on each poll, and the first match found is returned once any
            // poll finds one.
            for (Window w : Window.getWindows()) found.addAll(Ui.all(w, type, c -> c.isShowing() && test.test(c)));
            return !found.isEmpty();
        });
        return found.get(0);
    }

    static EventForm newForm() throws Exception {
        Ui.press(events.getContentPane(), "New Event...");
        return Ui.window(EventForm.class);
    }

    /** Presses Copy or Move in the copy dialog after the given settings, and OK on the warning. */
    static void copyOrMove(String button, String destination, Consumer<EventCopyDialog> settings) throws Exception {
        Ui.press(events, "Copy/Move...");
        EventCopyDialog dialog = Ui.window(EventCopyDialog.class);
        Ui.onEdt(() -> {
            dialog.destinationCombo.setSelectedItem(destination);
            settings.accept(dialog);
        });
        Ui.press(dialog, button);
        // Both Copy and Move raise the warning, so OK is pressed after either.
        Ui.press(Ui.window(CopyMoveWarningDialog.class), "OK");
    }

    static void saveToGoogle() throws Exception {
        // The log is cleared first, so the wait below cannot match an earlier Completed sync.
        Ui.onEdt(() -> events.logArea.setText(""));
        Ui.press(events, "Save");
        Ui.press(Ui.window(BackupWarningDialog.class), "Save Changes");
        Ui.until("sync", () -> events.logArea.getText().contains("Completed sync"));
    }

    @Test
    public void newEventSaveAndNewThenSave() throws Exception {
        EventForm form = newForm();
        Ui.onEdt(() -> {
            form.summaryField.setText("Planning lunch");
            form.calendarCombo.setSelectedItem("Team (Team Projects)");
            form.startDatePicker.setDate(day("2027-01-20"));
            form.endDatePicker.setDate(day("2027-01-20"));
            // The time lists go in 15-minute steps from midnight: index 50 is 50×15 = 750 minutes,
            // or 12:30, and index 54 is 13:30.
            form.startTimeCombo.setSelectedIndex(50);
            form.endTimeCombo.setSelectedIndex(54);
            // Index 2 gives the weekly rule and index 4 the yearly rule, as the assertions below
            // check.
            form.recurrenceCombo.setSelectedIndex(2);
            form.attendeesField.setText("alice@example.test; bob@example.test");
            form.guestsModifyCheckBox.setSelected(true);
            form.conferenceCheckBox.setSelected(true);
            form.busyCombo.setSelectedItem("free");
            form.visibilityCombo.setSelectedItem("private");
            form.colorCombo.setSelectedIndex(3);
        });
        Ui.press(form, "Save & New");
        // Save & New reports 1 created, keeps the form open and clears the title for the next
        // event.
        Ui.until("1 created", () -> "1 created".equals(form.statusLabel.getText()));
        assertTrue(form.isShowing());
        assertEquals("", form.summaryField.getText());
        Ui.onEdt(() -> {
            form.summaryField.setText("Company holiday");
            form.calendarCombo.setSelectedItem("owner@example.test");
            // doClick turns All day on, so the second event is sent with dates only.
            form.allDayCheckBox.doClick();
            form.startDatePicker.setDate(day("2027-04-02"));
            form.endDatePicker.setDate(day("2027-04-02"));
            form.recurrenceCombo.setSelectedIndex(4);
            form.attendeesField.setText("");
            form.conferenceCheckBox.setSelected(false);
        });
        Ui.press(form, "Save");
        Ui.until("form closed", () -> !form.isShowing());

        JSONObject lunch = find(TEAM, "Planning lunch");
        // 12:30 is read in London time, the primary calendar's zone.
        assertEquals(london("2027-01-20T12:30"), start(lunch));
        assertEquals("[\"RRULE:FREQ=WEEKLY\"]", lunch.getJSONArray("recurrence").toString());
        assertEquals(2, lunch.getJSONArray("attendees").length());
        assertTrue(lunch.getString("hangoutLink").startsWith("https://meet.google.com/"));
        assertEquals("transparent", lunch.getString("transparency"));
        assertEquals("private", lunch.getString("visibility"));
        assertTrue(lunch.getBoolean("guestsCanModify"));
        // The chosen colour name is turned into the API's colorId through
        // CalendarService.colorNames.
        assertEquals(CalendarService.colorNames.get(form.colorCombo.getItemAt(3)), lunch.getString("colorId"));
        JSONObject holiday = find(OWNER, "Company holiday");
        assertEquals("2027-04-02", holiday.getJSONObject("start").getString("date"));
        // The end date is exclusive, so a one-day event on 2 April ends on 3 April.
        assertEquals("2027-04-03", holiday.getJSONObject("end").getString("date"));
        assertEquals("[\"RRULE:FREQ=YEARLY\"]", holiday.getJSONArray("recurrence").toString());
        assertEquals(1, rows("Planning lunch").size());
        assertEquals("Team (Team Projects)", rows("Planning lunch").get(0).calendarName);
        assertEquals(1, rows("Company holiday").size());
    }

    @Test
    public void doubleClickOnStartEditsTheEventAndMovesItToAnotherCalendar() throws Exception {
        EventWrapper w = rows("Budget review").stream().filter(r -> r.calendarId.equals("owner@example.test")).findFirst().get();
        int row = events.filteredEvents.indexOf(w);
        // Model column 4 is the start column; it is converted to its view position so the click
        // lands there even if columns have been moved.
        Rectangle cell = events.eventTable.getCellRect(row, events.eventTable.convertColumnIndexToView(4), true);
        Ui.onEdt(() -> events.eventTable.setRowSelectionInterval(row, row));
        // The press has a click count of 2, which makes it a double-click, and it is posted
        // without waiting because it opens the form, which the next line waits for.
        SwingUtilities.invokeLater(() -> events.eventTable.dispatchEvent(new MouseEvent(events.eventTable, MouseEvent.MOUSE_PRESSED,
                System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, cell.x + 5, cell.y + 5, 2, false, MouseEvent.BUTTON1)));
        EventForm form = Ui.window(EventForm.class);
        assertEquals("Budget review", form.summaryField.getText());
        assertEquals("owner@example.test", form.calendarCombo.getSelectedItem());
        // 56×15 = 840 minutes, so the stored start is 14:00.
        assertEquals(56, form.startTimeCombo.getSelectedIndex());
        assertEquals("custom", form.reminderCombo.getSelectedItem());
        Ui.onEdt(() -> {
            form.summaryField.setText("Budget review (moved)");
            form.startTimeCombo.setSelectedIndex(62);
            form.endTimeCombo.setSelectedIndex(66);
            // Changing the calendar in the form moves the event on save.
            form.calendarCombo.setSelectedItem("Side Projects");
        });
        Ui.press(form, "Save");
        Ui.until("form closed", () -> !form.isShowing());

        JSONObject moved = StandIns.api("calendars/" + SIDE + "/events/budgetreview");
        assertEquals("Budget review (moved)", moved.getString("summary"));
        // Index 62 is 62×15 = 930 minutes, or 15:30.
        assertEquals(london("2027-01-12T15:30"), start(moved));
        // After the move, the old calendar answers with an error for that event id.
        assertTrue(StandIns.api("calendars/" + OWNER + "/events/budgetreview").has("error"));
        // The edited row keeps its table index; column 0 holds the title, 4 the start and 6 the
        // calendar name.
        assertEquals("Budget review (moved)", events.eventTable.getModel().getValueAt(row, 0));
        assertTrue(w.startText, events.eventTable.getModel().getValueAt(row, 4).toString().endsWith("3:30 PM"));
        assertEquals("Side Projects", events.eventTable.getModel().getValueAt(row, 6));
    }

    @Test
    public void copyTwoEventsAndMoveOneThenSave() throws Exception {
        select("Christmas dinner", "New Year's Eve party");
        Ui.press(events, "Copy/Move...");
        EventCopyDialog dialog = Ui.window(EventCopyDialog.class);
        Ui.press(dialog, "Cancel");
        Ui.until("cancelled", () -> !dialog.isShowing());
        // The counters read done (pending), so cancelling leaves 0 done and 0 pending.
        assertTrue(Ui.shows(events, "Copied: 0 (0)"));

        copyOrMove("Copy", "Team (Team Projects)", d -> {});
        // Two copies are pending until Save.
        Ui.until("copies marked", () -> Ui.shows(events, "Copied: 0 (2)"));
        select("Annual leave");
        copyOrMove("Move", "Side Projects", d -> {});
        Ui.until("move marked", () -> Ui.shows(events, "Moved: 0 (1)"));
        saveToGoogle();

        // After the save, the two copies and the one move count as done and nothing is pending.
        assertTrue(Ui.shows(events, "Copied: 2 (0)"));
        assertTrue(Ui.shows(events, "Moved: 1 (0)"));
        assertNotNull(find(TEAM, "Christmas dinner"));
        assertNotNull(find(TEAM, "New Year's Eve party"));
        // A copy leaves the original on its own calendar, while the move below takes Annual leave
        // off it.
        assertNotNull(find(OWNER, "Christmas dinner"));
        assertNotNull(find(SIDE, "Annual leave"));
        assertNull(find(OWNER, "Annual leave"));
        assertEquals("Side Projects", rows("Annual leave").get(0).calendarName);
    }

    @Test
    public void downloadRepeatSeriesReplacesTheRowAndStopLeavesIt() throws Exception {
        select("Take vitamins");
        Ui.press(events, "Download Repeat Series");
        // The single series row is replaced by its 30 instances, each pointing back to the series
        // id vitamins.
        Ui.until("instances", () -> rows("Take vitamins").size() == 30);
        for (EventWrapper w : rows("Take vitamins")) assertEquals("vitamins", w.event.getRecurringEventId());

        select("Book club");
        Process google = StandIns.processes.get(0);
        new ProcessBuilder("kill", "-STOP", String.valueOf(google.pid())).start().waitFor();
        try {
            Ui.press(events, "Download Repeat Series");
            RepeatFetchDialog fetch = Ui.window(RepeatFetchDialog.class);
            Ui.press(fetch, "Stop");
            Ui.until("stopped", () -> !fetch.isShowing() && events.eventTable.isEnabled());
        } finally {
            // The process is always resumed, even when a wait fails, so later tests can still
            // reach it.
            new ProcessBuilder("kill", "-CONT", String.valueOf(google.pid())).start().waitFor();
        }
        // The pause gives any late reply time to arrive, so the check shows that Stop kept the
        // series row as it was.
        Thread.sleep(500);
        assertEquals(1, rows("Book club").size());
        assertNotNull(rows("Book club").get(0).event.getRecurrence());
    }

    @Test
    public void saveToSpreadsheetWritesTheVisibleRowsAndShownColumns() throws Exception {
        Ui.onEdt(() -> events.calendarList.setSelectedValue("Side Projects", false));
        // The wait ends once only Side Projects rows are shown.
        Ui.until("side only", () -> events.eventTable.getRowCount() > 0
                && rows("Write blog post").size() == 1 && rows("Christmas dinner").isEmpty());
        Ui.press(events, "Show/Hide Columns");
        JCheckBoxMenuItem location = showing(JCheckBoxMenuItem.class, i -> "Location".equals(i.getText()));
        // Clicking the item toggles the Location column on, so it appears in the export.
        Ui.onEdt(location::doClick);
        // The chosen name has no extension, and the window writes the file with .csv appended.
        File csv = new File(Files.createTempDirectory(new File("target").toPath(), "csv").toFile(), "side");
        Ui.press(events, "Save to Spreadsheet...");
        JFileChooser chooser = showing(JFileChooser.class, c -> true);
        Ui.onEdt(() -> {
            chooser.setSelectedFile(csv);
            chooser.approveSelection();
        });
        File written = new File(csv.getPath() + ".csv");
        Ui.until("csv", () -> events.logArea.getText().contains("CSV created successfully"));
        List<String> lines = Files.readAllLines(written.toPath());
        assertEquals("Title,Location,Start,End,Calendar,RRule,Colour", lines.get(0));
        // One line per visible row, plus the header.
        assertEquals(events.eventTable.getRowCount(), lines.size() - 1);
        for (String line : lines.subList(1, lines.size())) assertTrue(line, line.contains(",\"Side Projects\","));
        Ui.press(events, "Show/Hide Columns");
        JCheckBoxMenuItem hide = showing(JCheckBoxMenuItem.class, i -> "Location".equals(i.getText()));
        Ui.onEdt(() -> {
            hide.doClick();
            // Location is hidden again and every calendar reselected, bringing back the full
            // table.
            events.calendarList.setSelectionInterval(0, events.calendarList.getModel().getSize() - 1);
        });
        Ui.until("all calendars", () -> !rows("Take vitamins").isEmpty());
    }

    @Test
    public void printReachesTheJdkPrintDialog() throws Exception {
        Ui.onEdt(() -> events.logArea.setText(""));
        Ui.press(events, "Print...");
        // The test expects this no-print-service message as the end of the print path, with no
        // Print Error in the log.
        JDialog message = showing(JDialog.class, d -> Ui.shows(d, "No print service found."));
        Ui.press(message, "OK");
        Ui.until("closed", () -> !message.isShowing());
        assertFalse(events.logArea.getText().contains("Print Error"));
    }

    static void fetchAgain(MellaNor launcher) throws Exception {
        Ui.press(launcher, "Fetch Events...");
        // Logs in again through the launcher with empty credentials and waits for the events
        // window to refill.
        LauncherJobsTest.login("", "");
        Ui.until("events window", () -> events.isShowing() && events.eventTable.getRowCount() > 0);
    }

    @Test
    public void backToCalendarsAndClosingTheEventsWindow() throws Exception {
        Ui.press(events, "Back To Calendars");
        BackToCalendarsWarningDialog stay = Ui.window(BackToCalendarsWarningDialog.class);
        // Cancel on the warning keeps the events window open.
        Ui.press(stay, "Cancel");
        Ui.until("stayed", () -> !stay.isShowing());
        assertTrue(events.isShowing());
        Ui.press(events, "Back To Calendars");
        Ui.press(Ui.window(BackToCalendarsWarningDialog.class), "Back To Calendars");
        MellaNor launcher = Ui.window(MellaNor.class);
        Ui.until("back", () -> !events.isShowing());

        fetchAgain(launcher);
        // With closeEventsQuits off, closing the events window returns to the launcher.
        SwingUtilities.invokeLater(() -> events.dispatchEvent(new WindowEvent(events, WindowEvent.WINDOW_CLOSING)));
        Ui.until("closed to the launcher", () -> !events.isShowing() && launcher.isShowing());

        fetchAgain(launcher);
        // With closeEventsQuits on, closing the events window should end the program.
        events.preferences.putBoolean("closeEventsQuits", true);
        LauncherJobsTest.NoExit noExit = new LauncherJobsTest.NoExit();
        // NoExit takes over exit calls; the wait below reads the exit code from its status field.
        System.setSecurityManager(noExit);
        try {
            SwingUtilities.invokeLater(() -> events.dispatchEvent(new WindowEvent(events, WindowEvent.WINDOW_CLOSING)));
            Ui.until("quit", () -> noExit.status != null);
            // The program quits with status 0.
            assertEquals(Integer.valueOf(0), noExit.status);
        } finally {
            // The security manager and the preference are reset even when the wait fails.
            System.setSecurityManager(null);
            events.preferences.putBoolean("closeEventsQuits", false);
        }
    }
}
