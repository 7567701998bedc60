/*
 * Drives the events window, its event form and its copy dialog through their Swing controls, then
 * checks the event JSON that the StandIns calendar API holds afterwards. The BeforeClass step
 * opens one window over three calendars and stores it in EventFormJobsTest.events, so every test
 * here works in that one window on one shared set of calendar data, each on its own event titles.
 * The helpers cover the steps the tests repeat: committing a typed date, saving and waiting for
 * the form to close, finding reminder rows, finding spinners by their model bounds and setting the
 * copy dialog's shift options. Tests that swap CalendarService.service for a failing one put the
 * old service back in a finally block, so later tests run against a working service.
 */
package mellanor;

import static mellanor.EventFormJobsTest.OWNER;
import static mellanor.EventFormJobsTest.SIDE;
import static mellanor.EventFormJobsTest.TEAM;
import static mellanor.EventFormJobsTest.copyOrMove;
import static mellanor.EventFormJobsTest.day;
import static mellanor.EventFormJobsTest.find;
import static mellanor.EventFormJobsTest.london;
import static mellanor.EventFormJobsTest.newForm;
import static mellanor.EventFormJobsTest.rows;
import static mellanor.EventFormJobsTest.saveToGoogle;
import static mellanor.EventFormJobsTest.select;
import static mellanor.EventFormJobsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;

import com.google.api.services.calendar.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jdesktop.swingx.JXDatePicker;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the form, copy/move and save jobs rest on, through the events window against the
 * stand-ins (calendars owner, team and side fetched).
 */
public class EventFormRulesTest {

    /**
     * Runs once for the class; the window it opens stays up for every test, and tests press its
     * buttons through EventFormJobsTest.events.
     */
    @BeforeClass
    public static void open() throws Exception {
        EventFormJobsTest.events = StandIns.eventsWindow(0, 1, 3);
    }

    /** Types a date into the picker and commits it, as Enter does. */
    static void commit(JXDatePicker picker, String iso) throws Exception {
        // The text is written with CalendarService.dateFormat so that the picker's own parser can
        // read it back, and commitEdit then turns it into the picker's date the way Enter would; a
        // ParseException is rethrown unchecked so the test fails at this point.
        Ui.onEdt(() -> {
            picker.getEditor().setText(CalendarService.dateFormat.format(day(iso)));
            try {
                picker.commitEdit();
            } catch (java.text.ParseException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    static void save(EventForm form) throws Exception {
        Ui.press(form, "Save");
        // Waiting until the form is hidden makes the next find or select see the finished save.
        Ui.until("form closed", () -> !form.isShowing());
    }

    /**
     * Reads the date-only field of an all-day event's start or end object; org.json throws if that
     * object or key is absent.
     */
    static String date(JSONObject event, String which) {
        return event.getJSONObject(which).getString("date");
    }

    @Test
    public void allDayEndIsInclusiveInTheFormAndTheDatesStayInOrder() throws Exception {
        // The form shows an all-day event's last day, while the stored end is the day after it;
        // moving either date across the other drags the other one along.
        EventForm form = newForm();
        Ui.onEdt(() -> {
            form.summaryField.setText("Spring break");
            form.allDayCheckBox.doClick();
            form.endDatePicker.setDate(day("2027-04-01"));
        });
        // The end date is April 1, before the new start of April 5, so the end is pushed up to
        // April 5.
        commit(form.startDatePicker, "2027-04-05");
        assertEquals(day("2027-04-05"), form.endDatePicker.getDate());
        // Now the end (April 3) falls before the start (April 5), so the start is pulled back to
        // April 3.
        commit(form.endDatePicker, "2027-04-03");
        assertEquals(day("2027-04-03"), form.startDatePicker.getDate());
        commit(form.endDatePicker, "2027-04-07");
        save(form);
        // The form's inclusive last day, April 7, is stored as the exclusive end, April 8.
        assertEquals("2027-04-03", date(find(OWNER, "Spring break"), "start"));
        assertEquals("2027-04-08", date(find(OWNER, "Spring break"), "end"));

        select("Spring break");
        Ui.press(EventFormJobsTest.events, "Edit Event...");
        EventForm edit = Ui.window(EventForm.class);
        assertTrue(edit.allDayCheckBox.isSelected());
        // On reopening, the stored April 8 appears as April 7 again, and an unchanged save keeps
        // April 8, so the day is not added twice.
        assertEquals(day("2027-04-07"), edit.endDatePicker.getDate());
        save(edit);
        assertEquals("2027-04-08", date(find(OWNER, "Spring break"), "end"));

        EventForm oneDay = newForm();
        Ui.onEdt(() -> {
            oneDay.summaryField.setText("Day off");
            oneDay.allDayCheckBox.doClick();
            oneDay.startDatePicker.setDate(day("2027-04-12"));
            // An empty end date saves a one-day event: a start of April 12 gives a stored end of
            // April 13.
            oneDay.endDatePicker.setDate(null);
        });
        save(oneDay);
        assertEquals("2027-04-13", date(find(OWNER, "Day off"), "end"));
    }

    /**
     * Keeps only the JPanel children of reminderPanel, in their on-screen order; each panel is one
     * reminder row.
     */
    static List<JPanel> reminderRows(EventForm form) {
        List<JPanel> rows = new ArrayList<>();
        for (Component c : form.reminderPanel.getComponents()) {
            if (c instanceof JPanel) rows.add((JPanel) c);
        }
        return rows;
    }

    /**
     * Expects the method combo box at index 0 and the minutes spinner at index 1 of each row.
     */
    static void reminder(JPanel row, String method, int minutes) {
        ((JComboBox<?>) row.getComponent(0)).setSelectedItem(method);
        ((JSpinner) row.getComponent(1)).setValue(minutes);
    }

    /** The spinner whose number model has that minimum and maximum. */
    static JSpinner spinner(Container c, Integer min, Integer max) {
        // Bounds are compared with Integer.equals, so a model whose bounds are Long or Double
        // never matches; the first matching spinner is returned.
        return Ui.all(c, JSpinner.class, s -> s.getModel() instanceof SpinnerNumberModel
                && min.equals(((SpinnerNumberModel) s.getModel()).getMinimum())
                && max.equals(((SpinnerNumberModel) s.getModel()).getMaximum())).get(0);
    }

    @Test
    public void remindersAndRecurrenceBuiltFromTheForm() throws Exception {
        // Time index 40 shows 10:00 and 44 shows 11:00, which are 15-minute steps from midnight
        // (40 × 15 = 600 minutes), as the summer event test also reads them.
        EventForm form = newForm();
        Ui.onEdt(() -> {
            form.summaryField.setText("Custom reminders");
            form.startDatePicker.setDate(day("2027-05-03"));
            form.endDatePicker.setDate(day("2027-05-03"));
            form.startTimeCombo.setSelectedIndex(40);
            form.endTimeCombo.setSelectedIndex(44);
            form.reminderCombo.setSelectedItem("custom");
            // Three rows are added; rows 0 and 2 are set and row 1 is removed through its button
            // at component 3, which leaves two overrides in the order popup 15, email 60.
            for (int i = 0; i < 3; i++) Ui.button(form, "Add Reminder").doClick();
            reminder(reminderRows(form).get(0), "popup", 15);
            reminder(reminderRows(form).get(2), "email", 60);
            ((JButton) reminderRows(form).get(1).getComponent(3)).doClick();
            // Recurrence index 5 builds the rule from the frequency combo box (the one whose first
            // item is DAILY), the interval spinner (1..999) and the count spinner (0..999), which
            // here gives FREQ=MONTHLY;INTERVAL=2;COUNT=5.
            form.recurrenceCombo.setSelectedIndex(5);
            Ui.all(form, JComboBox.class, c -> "DAILY".equals(c.getItemAt(0))).get(0).setSelectedItem("MONTHLY");
            spinner(form, 1, 999).setValue(2);
            spinner(form, 0, 999).setValue(5);
        });
        // Save & New keeps the form open and counts the events it has saved in statusLabel; the
        // test waits for that count before it changes any field, so each event is saved with its
        // own values.
        Ui.press(form, "Save & New");
        Ui.until("1 created", () -> "1 created".equals(form.statusLabel.getText()));
        Ui.onEdt(() -> {
            form.summaryField.setText("Default reminders");
            form.reminderCombo.setSelectedItem("default");
            // Index 6 takes the rule text as typed and stores it with the RRULE: prefix.
            form.recurrenceCombo.setSelectedIndex(6);
            form.rruleField.setText("FREQ=WEEKLY;BYDAY=MO,TH");
        });
        Ui.press(form, "Save & New");
        Ui.until("2 created", () -> "2 created".equals(form.statusLabel.getText()));
        Ui.onEdt(() -> {
            form.summaryField.setText("No reminders");
            // Here "none" stores useDefault false with no overrides, which is not the same as
            // "default" (useDefault true); recurrence index 0 stores no recurrence key at all.
            form.reminderCombo.setSelectedItem("none");
            form.recurrenceCombo.setSelectedIndex(0);
        });
        save(form);

        JSONObject custom = find(OWNER, "Custom reminders");
        assertFalse(custom.getJSONObject("reminders").getBoolean("useDefault"));
        JSONArray overrides = custom.getJSONObject("reminders").getJSONArray("overrides");
        assertEquals(2, overrides.length());
        assertEquals("popup 15", overrides.getJSONObject(0).getString("method") + " " + overrides.getJSONObject(0).getInt("minutes"));
        assertEquals("email 60", overrides.getJSONObject(1).getString("method") + " " + overrides.getJSONObject(1).getInt("minutes"));
        assertEquals("[\"RRULE:FREQ=MONTHLY;INTERVAL=2;COUNT=5\"]", custom.getJSONArray("recurrence").toString());
        JSONObject byDefault = find(OWNER, "Default reminders");
        assertTrue(byDefault.getJSONObject("reminders").getBoolean("useDefault"));
        assertFalse(byDefault.getJSONObject("reminders").has("overrides"));
        assertEquals("[\"RRULE:FREQ=WEEKLY;BYDAY=MO,TH\"]", byDefault.getJSONArray("recurrence").toString());
        JSONObject none = find(OWNER, "No reminders");
        assertFalse(none.getJSONObject("reminders").getBoolean("useDefault"));
        assertFalse(none.getJSONObject("reminders").has("overrides"));
        assertFalse(none.has("recurrence"));
    }

    /**
     * Matches only a dialog titled Error that has a label containing the given text, so a
     * different error message does not satisfy the check.
     */
    static JDialog errorShowing(String text) throws Exception {
        return EventFormJobsTest.showing(JDialog.class, d -> "Error".equals(d.getTitle())
                && !Ui.all(d, JLabel.class, l -> l.getText() != null && l.getText().contains(text)).isEmpty());
    }

    @Test
    public void refusedSavesShowTheErrorAndKeepTheForm() throws Exception {
        // Two refusals in turn: an unparsable rule (FREQ=SOMETIMES), then an end at index 36
        // (9:00) before a start at index 40 (10:00); after each one the form stays open, and after
        // Cancel the calendar holds no event and the table no row.
        EventForm form = newForm();
        Ui.onEdt(() -> {
            form.summaryField.setText("Never saved");
            form.recurrenceCombo.setSelectedIndex(6);
            form.rruleField.setText("FREQ=SOMETIMES");
        });
        Ui.press(form, "Save");
        Ui.press(errorShowing("Invalid recurrence rule."), "OK");
        Ui.onEdt(() -> {
            form.recurrenceCombo.setSelectedIndex(0);
            form.startTimeCombo.setSelectedIndex(40);
            form.endTimeCombo.setSelectedIndex(36);
        });
        Ui.press(form, "Save");
        Ui.press(errorShowing("The End Time must be later than the Start Time"), "OK");
        assertTrue(form.isShowing());
        Ui.press(form, "Cancel");
        Ui.until("cancelled", () -> !form.isShowing());
        assertNull(find(OWNER, "Never saved"));
        assertTrue(rows("Never saved").isEmpty());
    }

    /**
     * The check box is clicked only when its state differs from the one wanted, because doClick
     * toggles it; tab 0 holds the interval spinners and tab 1 holds To Unique Date/Time.
     */
    static void shift(EventCopyDialog d, boolean on, int tab) {
        if (d.shiftEventsCheckBox.isSelected() != on) d.shiftEventsCheckBox.doClick();
        Ui.all(d, JTabbedPane.class, t -> true).get(0).setSelectedIndex(tab);
    }

    /** The By Interval spinner under that label. */
    static JSpinner under(EventCopyDialog d, String label) {
        // Each spinner is found by its x position matching that of its label, so the lookup
        // depends on the layout placing every spinner straight below its label.
        JLabel l = Ui.all(d.intervalPanel, JLabel.class, x -> label.equals(x.getText())).get(0);
        return Ui.all(d.intervalPanel, JSpinner.class, s -> s.getX() == l.getX()).get(0);
    }

    /**
     * Collects the start of every event with that title, in the order the API lists them;
     * optString gives an empty string for an event without a summary rather than throwing.
     */
    static List<Instant> starts(String calendar, String title) throws Exception {
        List<Instant> found = new ArrayList<>();
        for (Object o : StandIns.api("calendars/" + calendar + "/events").getJSONArray("items")) {
            if (title.equals(((JSONObject) o).optString("summary"))) found.add(start((JSONObject) o));
        }
        return found;
    }

    @Test
    public void copyWithShiftMakesOneCopyPerStep() throws Exception {
        // The source starts at 2027-02-03T08:30Z, and each step adds 1 week and 1 hour; with 2
        // steps the copies start at 02-10T09:30 and 02-17T10:30, and the owner calendar keeps only
        // the original.
        select("Car service");
        copyOrMove("Copy", "Team (Team Projects)", d -> {
            shift(d, true, 0);
            under(d, "Weeks").setValue(1);
            under(d, "Hours").setValue(1);
            if (!d.multipleShiftCheckBox.isSelected()) d.multipleShiftCheckBox.doClick();
            // With several shifts selected the Move button is disabled, so only copying is
            // offered.
            assertFalse(d.moveButton.isEnabled());
            // The interval spinner whose minimum is 1 sets how many copies are made, here 2.
            Ui.all(d.intervalPanel, JSpinner.class, s -> Integer.valueOf(1).equals(((SpinnerNumberModel) s.getModel()).getMinimum())).get(0).setValue(2);
        });
        saveToGoogle();
        assertEquals(List.of(Instant.parse("2027-02-10T09:30:00Z"), Instant.parse("2027-02-17T10:30:00Z")), starts(TEAM, "Car service"));
        assertEquals(List.of(Instant.parse("2027-02-03T08:30:00Z")), starts(OWNER, "Car service"));
    }

    /** Sets the copy dialog's To Unique Date/Time tab to that day and time. */
    static void uniqueTime(EventCopyDialog d, String iso, int hour, int minute) {
        // Multiple shifts are turned off so that exactly one copy is made at the chosen time;
        // clearing Keep Original Event Time makes the chosen hour and minute apply.
        shift(d, true, 1);
        if (d.multipleShiftCheckBox.isSelected()) d.multipleShiftCheckBox.doClick();
        Ui.all(d.uniqueTimePanel, JXDatePicker.class, p -> true).get(0).setDate(day(iso));
        spinner(d.uniqueTimePanel, 0, 23).setValue(hour);
        spinner(d.uniqueTimePanel, 0, 59).setValue(minute);
        Ui.button(d, "Keep Original Event Time").setSelected(false);
    }

    @Test
    public void copyToAUniqueDateAndTime() throws Exception {
        // A timed and an all-day event are copied together to the same date.
        select("GP appointment", "Release 4.2");
        copyOrMove("Copy", "Side Projects", d -> uniqueTime(d, "2027-03-01", 9, 15));
        saveToGoogle();
        JSONObject gp = find(SIDE, "GP appointment");
        // The copy starts at 09:15 on March 1 (9 × 60 + 15 = 555 minutes after the day's start)
        // and keeps its 15-minute length; the all-day event keeps date-only fields, March 1 to the
        // exclusive March 2, and ignores the time.
        Instant at = day("2027-03-01").toInstant().plus(Duration.ofMinutes(9 * 60 + 15));
        assertEquals(at, start(gp));
        assertEquals(at.plus(Duration.ofMinutes(15)), Instant.parse(gp.getJSONObject("end").getString("dateTime")));
        JSONObject release = find(SIDE, "Release 4.2");
        assertEquals("2027-03-01", date(release, "start"));
        assertEquals("2027-03-02", date(release, "end"));
    }

    @Test
    public void aMovedRowShowsItsNewStartAndEnd() throws Exception {
        select("Demo day");
        copyOrMove("Move", "Side Projects", d -> uniqueTime(d, "2027-01-15", 9, 45));
        saveToGoogle();
        // Demo day is moved to 09:45 on January 15; the moved row then shows its new start and an
        // end two hours later, in the upper-cased CalendarService.dateTimeFormat, so its length is
        // kept.
        Instant at = day("2027-01-15").toInstant().plus(Duration.ofMinutes(9 * 60 + 45));
        assertEquals(at, start(find(SIDE, "Demo day")));
        EventWrapper moved = rows("Demo day").get(0);
        assertEquals(CalendarService.dateTimeFormat.format(Date.from(at)).toUpperCase(), moved.startText);
        assertEquals(CalendarService.dateTimeFormat.format(Date.from(at.plus(Duration.ofHours(2)))).toUpperCase(), moved.endText);
    }

    /** The form shows the times in the primary calendar's zone, in which the save reads them. */
    @Test
    public void anUnchangedSaveKeepsASummerEventsTimes() throws Exception {
        EventForm form = newForm();
        Ui.onEdt(() -> {
            form.summaryField.setText("Garden party");
            form.startDatePicker.setDate(day("2027-06-15"));
            form.endDatePicker.setDate(day("2027-06-15"));
            form.startTimeCombo.setSelectedIndex(40);
            form.endTimeCombo.setSelectedIndex(44);
        });
        save(form);
        // On June 15, 10:00 in London is 09:00 UTC, and the edit form still shows index 40
        // (10:00); so an unchanged save keeps 10:00 to 11:00 rather than shifting by the summer
        // hour.
        assertEquals(london("2027-06-15T10:00"), start(find(OWNER, "Garden party")));
        select("Garden party");
        Ui.press(EventFormJobsTest.events, "Edit Event...");
        EventForm edit = Ui.window(EventForm.class);
        assertEquals(40, edit.startTimeCombo.getSelectedIndex());
        save(edit);
        JSONObject party = find(OWNER, "Garden party");
        assertEquals(london("2027-06-15T10:00"), start(party));
        assertEquals(london("2027-06-15T11:00"), OffsetDateTime.parse(party.getJSONObject("end").getString("dateTime")).toInstant());
    }

    @Test
    public void moveOfARepeatingEventKeepsItsCancelledInstance() throws Exception {
        select("1:1 with manager");
        // A move without a shift keeps the series rule, carries its one cancelled occurrence
        // (originally at 2026-12-24T16:00) over to the new series, cancels the source "oneonone"
        // and relabels the row with the target calendar.
        copyOrMove("Move", "Side Projects", d -> shift(d, false, 0));
        saveToGoogle();
        JSONObject moved = find(SIDE, "1:1 with manager");
        assertEquals("[\"RRULE:FREQ=WEEKLY;BYDAY=TH;UNTIL=20270225T235959Z\"]", moved.getJSONArray("recurrence").toString());
        List<String> cancelled = new ArrayList<>();
        for (Object o : StandIns.api("calendars/" + SIDE + "/events/" + moved.getString("id") + "/instances?showDeleted=true").getJSONArray("items")) {
            JSONObject i = (JSONObject) o;
            if ("cancelled".equals(i.getString("status"))) cancelled.add(i.getJSONObject("originalStartTime").getString("dateTime"));
        }
        assertEquals(1, cancelled.size());
        assertTrue(cancelled.get(0), cancelled.get(0).startsWith("2026-12-24T16:00"));
        assertEquals("cancelled", StandIns.api("calendars/" + OWNER + "/events/oneonone").getString("status"));
        assertEquals("Side Projects", rows("1:1 with manager").get(0).calendarName);
    }

    /** To Unique Date/Time with no date picked keeps the dialog open. */
    @Test
    public void aUniqueDateTimeCopyWaitsForADate() throws Exception {
        select("Flight to Lisbon");
        Ui.press(EventFormJobsTest.events, "Copy/Move...");
        EventCopyDialog d = Ui.window(EventCopyDialog.class);
        Ui.onEdt(() -> {
            // The date is cleared after uniqueTime has set it, then Copy is pressed, and the
            // dialog is expected to stay open.
            uniqueTime(d, "2027-03-01", 9, 15);
            Ui.all(d.uniqueTimePanel, JXDatePicker.class, p -> true).get(0).setDate(null);
            Ui.button(d, "Copy").doClick();
        });
        assertTrue(d.isShowing());
        Ui.press(d, "Cancel");
        Ui.until("closed", () -> !d.isShowing());
    }

    /** The shift turns the second Tuesday into the second Wednesday. */
    @Test
    public void aShiftedCopyKeepsTheOrdinalOfItsWeekday() throws Exception {
        // Book club repeats on the second Tuesday; a one-day shift turns BYDAY=2TU into 2WE and
        // keeps COUNT=6, and Weeks and Hours are set to 0 so that only the day applies.
        select("Book club");
        copyOrMove("Copy", "Side Projects", d -> {
            shift(d, true, 0);
            if (d.multipleShiftCheckBox.isSelected()) d.multipleShiftCheckBox.doClick();
            under(d, "Weeks").setValue(0);
            under(d, "Hours").setValue(0);
            under(d, "Days").setValue(1);
        });
        saveToGoogle();
        assertEquals("[\"RRULE:FREQ=MONTHLY;BYDAY=2WE;COUNT=6\"]", find(SIDE, "Book club").getJSONArray("recurrence").toString());
    }

    @Test
    public void moveOfASeriesWithAnAllDayOccurrence() throws Exception {
        // Writes directly to the API, so that the occurrence of 2026-11-23 becomes an all-day
        // event with date-only start and end before the series is moved.
        HttpURLConnection c = (HttpURLConnection) new URL(StandIns.google + "calendar/v3/calendars/" + TEAM
                + "/events/sprintplanning_20261123T100000Z").openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Bearer test-token");
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write("{\"summary\":\"Sprint planning offsite\",\"start\":{\"date\":\"2026-11-23\"},\"end\":{\"date\":\"2026-11-24\"}}"
                .getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        select("Sprint planning");
        copyOrMove("Move", "Side Projects", d -> shift(d, false, 0));
        saveToGoogle();
        assertNotNull(find(SIDE, "Sprint planning"));
        // The series still reaches Side Projects, and the source series is cancelled even though
        // one of its occurrences is all-day.
        assertEquals("cancelled", StandIns.api("calendars/" + TEAM + "/events/sprintplanning").getString("status"));
    }

    /** A move whose source can't be deleted takes its copy back and is logged as an error. */
    @Test
    public void aMoveThatCannotDeleteItsSourceTakesItsCopyBack() throws Exception {
        select("Team lunch");
        copyOrMove("Move", "Side Projects", d -> shift(d, false, 0));
        // failRequests returns the service in use before the swap; requests that DELETE the
        // teamlunch event fail, and the finally block restores the earlier service however
        // saveToGoogle ends.
        Calendar before = StandIns.failRequests(q -> "DELETE".equals(q.getRequestMethod()) && q.getUrl().getRawPath().endsWith("/teamlunch"));
        try {
            saveToGoogle();
        } finally {
            CalendarService.service = before;
        }
        assertTrue(EventFormJobsTest.events.logArea.getText().contains("Error moving 'Team lunch'"));
        assertNull(find(SIDE, "Team lunch"));
        // After the failed delete, the copy in Side Projects is removed again, the log names the
        // move, and the source stays confirmed.
        assertEquals("confirmed", StandIns.api("calendars/" + TEAM + "/events/teamlunch").getString("status"));
    }

    /** A page of a series lost in Download Repeat Series leaves the series as one row. */
    @Test
    public void aLostPageLeavesTheSeriesWhole() throws Exception {
        // The log is cleared first, so that "Done: 1 / 1" and the error text can only come from
        // this run.
        Ui.onEdt(() -> EventFormJobsTest.events.logArea.setText(""));
        Calendar before = StandIns.failRequests(q -> {
            // The instances come 10 a page, and the second page is lost.
            if (q.getUrl().getRawPath().endsWith("/instances")) q.getUrl().set("maxResults", 10);
            // Any request carrying a pageToken fails, and with 10 instances a page that is every
            // page after the first.
            return q.getUrl().get("pageToken") != null;
        });
        try {
            select("Take vitamins");
            Ui.press(EventFormJobsTest.events, "Download Repeat Series");
            // The table is enabled again only once the job has finished, so both conditions are
            // needed before the rows are read.
            Ui.until("done", () -> EventFormJobsTest.events.logArea.getText().contains("Done: 1 / 1")
                    && EventFormJobsTest.events.eventTable.isEnabled());
        } finally {
            CalendarService.service = before;
        }
        assertTrue(EventFormJobsTest.events.logArea.getText().contains("Error Fetching Instances"));
        // When a page is lost, the series is not split: it stays a single row whose event still
        // carries its recurrence.
        assertEquals(1, rows("Take vitamins").size());
        assertNotNull(rows("Take vitamins").get(0).event.getRecurrence());
    }

    @Test
    public void guestsTypedIntoAnEventWithoutGuestsAreSaved() throws Exception {
        select("Flight to Lisbon");
        Ui.press(EventFormJobsTest.events, "Edit Event...");
        EventForm edit = Ui.window(EventForm.class);
        // The event had no guests before this edit; one typed address is saved as the first
        // attendee's email.
        Ui.onEdt(() -> edit.attendeesField.setText("pilot@example.test"));
        save(edit);
        assertEquals("pilot@example.test", find(OWNER, "Flight to Lisbon").getJSONArray("attendees").getJSONObject(0).getString("email"));
    }
}
