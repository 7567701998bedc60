/*
 * Drives the events window through its own buttons, menu items and dialogs, one bulk action per
 * test, then saves and checks the event JSON read back through StandIns.api. All tests share one
 * window opened once in open, and several reuse the same event ids, so changes made by one test
 * carry over to those that run after it. Helpers select rows by event id, press controls, wait on
 * conditions with Ui.until and count finished syncs in the log text, which is how save tells that
 * a new sync has completed.
 */
package mellanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The events window's bulk jobs, from the program's own start against the stand-ins: each action
 * is applied to some rows, then Save sends it to the Google stand-in, whose data is read back.
 */
public class BulkEditJobsTest {
    /**
     * Calendar ids as the server path uses them once '@' is percent-encoded by server.
     */
    static final String OWNER = "owner@example.test", TEAM = "team@group.example.test",
            HOLIDAYS = "holidays@group.example.test", SIDE = "side@group.example.test";
    /**
     * Set once in open and used by every test and helper, so window state persists across tests.
     */
    static MainWindow w;

    @BeforeClass
    public static void open() throws Exception {
        w = StandIns.eventsWindow(0, 1, 2, 3);
    }

    /**
     * Linear search by Google event id over all loaded events, not the filtered view, so it also
     * finds rows hidden by filters; an unknown id fails the test with the id in the message.
     */
    static EventWrapper row(String id) {
        for (Object o : CalendarService.getLoadedEvents()) {
            if (((EventWrapper) o).event.getId().equals(id)) return (EventWrapper) o;
        }
        throw new AssertionError("no row " + id);
    }

    /** Selects the rows of these event ids, as a click and ctrl-clicks would. */
    static void select(String... ids) throws Exception {
        // View row i is taken to show filteredEvents element i; a row hidden by the filters gives
        // index -1, which JTable rejects with IllegalArgumentException.
        Ui.onEdt(() -> {
            w.eventTable.clearSelection();
            for (String id : ids) {
                int i = w.filteredEvents.indexOf(row(id));
                w.eventTable.addRowSelectionInterval(i, i);
            }
        });
    }

    /** Selects the rows, then uses the control (button or menu item) that takes no dialog. */
    static void apply(String control, String... ids) throws Exception {
        select(ids);
        // doClick fires the listeners synchronously, which the tests rely on when they assert
        // straight after apply.
        Ui.onEdt(() -> Ui.button(w, control).doClick());
    }

    static int syncs() {
        // The -1 limit keeps trailing empty strings, so a log ending in the phrase still counts:
        // "a Completed sync for b Completed sync for" splits into 3 pieces, giving 2; without it
        // the trailing piece is dropped and the count is 1.
        return w.logArea.getText().split("Completed sync for", -1).length - 1;
    }

    /** Save (button or File › Save to Google), Save Changes in the backup warning, wait for the end. */
    static void save(String control) throws Exception {
        // Counted before pressing, so the log line of an earlier sync cannot end the wait.
        int before = syncs();
        Ui.press(w, control);
        // The sync starts only after this confirmation in the backup warning.
        Ui.press(Ui.window(BackupWarningDialog.class), "Save Changes");
        // Waits for both a new completion line and the static progress dialog being hidden;
        // MainWindow replaces that dialog on each save, as the check in saveSendsEditsAndDeletes
        // shows.
        Ui.until("sync done", () -> syncs() > before && !MainWindow.syncProgressDialog.isShowing());
    }

    static String label(String prefix) {
        // Counter labels end in "(n)", so tests check the suffix; with no label starting with
        // prefix, get(0) throws IndexOutOfBoundsException.
        List<JLabel> found = Ui.all(w, JLabel.class, l -> l.getText() != null && l.getText().startsWith(prefix));
        return found.get(0).getText();
    }

    /** The event as the Google stand-in holds it. */
    static JSONObject server(String calendar, String id) throws Exception {
        // For OWNER and id carservice the path is
        // calendars/owner%40example.test/events/carservice.
        return StandIns.api("calendars/" + calendar.replace("@", "%40") + "/events/" + id);
    }

    static String colour() {
        // Control texts use the US spelling only when the locale name is en_us.
        return w.localeName.equals("en_us") ? "Color" : "Colour";
    }

    @Test
    public void markAndUnmarkForDeletion() throws Exception {
        apply("Delete Selected", "carservice");
        assertTrue(row("carservice").markedForDeletion);
        assertTrue(label("Deleted:").endsWith("(1)"));
        apply("Keep Selected", "carservice");
        assertTrue(label("Deleted:").endsWith("(0)"));
        // Delete Visible marks the rows the current filters show; christmas2026 stays unmarked,
        // and Keep Visible clears the marks again.
        Ui.onEdt(() -> Ui.button(w, "Delete Visible").doClick());
        assertTrue(row("gp").markedForDeletion);
        assertFalse(row("christmas2026").markedForDeletion);
        Ui.onEdt(() -> Ui.button(w, "Keep Visible").doClick());
        assertTrue(label("Deleted:").endsWith("(0)"));

        select("carservice");
        // A Backspace key release sent straight to the table marks the selected row, bringing the
        // deleted counter back to 1.
        Ui.onEdt(() -> w.eventTable.dispatchEvent(new KeyEvent(w.eventTable, KeyEvent.KEY_RELEASED,
                System.currentTimeMillis(), 0, KeyEvent.VK_BACK_SPACE, '\b')));
        assertTrue(label("Deleted:").endsWith("(1)"));
        save("Save");
        // A deletion shows on the server as status "cancelled"; the unmarked gp stays "confirmed".
        assertEquals("cancelled", server(OWNER, "carservice").getString("status"));
        assertEquals("confirmed", server(OWNER, "gp").getString("status"));
        assertTrue(w.logArea.getText().contains("Deleted 'Car service'"));
        assertTrue(label("Deleted:").endsWith("(0)"));
        // After the save the counter resets and the row stays loaded, flagged as deleted on the
        // server.
        assertTrue(row("carservice").deletedOnServer);
    }

    @Test
    public void findDuplicatesMarksAllButOne() throws Exception {
        // One copy of the duplicate pair is kept (dentist1) and the other marked; budgetreview is
        // left alone.
        Ui.onEdt(() -> Ui.button(w, "Find Duplicates").doClick());
        assertFalse(row("dentist1").markedForDeletion);
        assertTrue(row("dentist2").markedForDeletion);
        assertFalse(row("budgetreview").markedForDeletion);
        save("Save");
        assertEquals("confirmed", server(OWNER, "dentist1").getString("status"));
        assertEquals("cancelled", server(OWNER, "dentist2").getString("status"));
    }

    @Test
    public void saveSendsEditsAndDeletes() throws Exception {
        apply("Set to Private", "checkin");
        apply("Delete Selected", "oncall");
        assertTrue(label("Edited:").endsWith("(1)"));
        assertTrue(Ui.button(w, "Save").isEnabled());
        // The old reference proves the save built a new SyncProgressDialog rather than reusing
        // one.
        SyncProgressDialog before = MainWindow.syncProgressDialog;
        save("Save");
        assertTrue(MainWindow.syncProgressDialog != before && !MainWindow.syncProgressDialog.isShowing());
        assertEquals("private", server(TEAM, "checkin").getString("visibility"));
        assertEquals("cancelled", server(TEAM, "oncall").getString("status"));
        String log = w.logArea.getText();
        assertTrue(log, log.contains("Updated 'Daily check-in'") && log.contains("Deleted 'On-call rota'"));
        assertTrue(label("Edited:").endsWith("(0)") && label("Deleted:").endsWith("(0)"));
        // Save turns disabled again once no edits or deletions are pending.
        assertFalse(Ui.button(w, "Save").isEnabled());
    }

    @Test
    public void replaceTextInTheSelectedLocations() throws Exception {
        // Only the selected rows change: budgetreview, not selected, keeps "Room 2.01" on the
        // server.
        select("bookclub", "budgetreviewteam");
        replace("room", "Hall", "All Selected Events", "Location");
        assertEquals("Central Library, Hall 4", row("bookclub").event.getLocation());
        save("Save");
        assertEquals("Central Library, Hall 4", server(OWNER, "bookclub").getString("location"));
        assertEquals("Hall 2.01", server(TEAM, "budgetreviewteam").getString("location"));
        assertEquals("Room 2.01", server(OWNER, "budgetreview").getString("location"));
    }

    /**
     * Replace Text with the check boxes named in switches ticked and the others cleared; "Cancel"
     * among them closes the dialog with Cancel instead of Replace.
     */
    static void replace(String find, String with, String scope, String... switches) throws Exception {
        List<String> on = Arrays.asList(switches);
        Ui.press(w, "Replace Text...");
        ReplaceDialog d = Ui.window(ReplaceDialog.class);
        Ui.onEdt(() -> {
            d.findField.setText(find);
            d.replaceField.setText(with);
            // Ticks each check box whose text is in switches and clears the rest, so ("Location")
            // ticks only Location.
            Ui.all(d, JCheckBox.class, b -> true).forEach(b -> b.setSelected(on.contains(b.getText())));
            d.scopeCombo.setSelectedItem(scope);
        });
        Ui.press(d, on.contains("Cancel") ? "Cancel" : "Replace");
        Ui.until("closed", () -> !d.isShowing());
        // Runs an empty task on the event thread so that events queued before it get processed
        // first.
        Ui.onEdt(() -> { });
    }

    @Test
    public void bulkActionsDeleteAttachmentsAndCancelCopies() throws Exception {
        select("sprintplanning");
        // Bulk actions are chosen in the combo box and run with Apply on the current selection.
        Ui.onEdt(() -> w.bulkActionBox.setSelectedItem("Delete Attachments"));
        Ui.onEdt(() -> Ui.button(w, "Apply").doClick());
        copyOrMove("blogpost", "Copy");
        copyOrMove("newsletter", "Move");
        select("blogpost", "newsletter");
        Ui.onEdt(() -> w.bulkActionBox.setSelectedItem("Cancel Copies"));
        Ui.onEdt(() -> Ui.button(w, "Apply").doClick());
        select("newsletter");
        Ui.onEdt(() -> w.bulkActionBox.setSelectedItem("Cancel Moves"));
        Ui.onEdt(() -> Ui.button(w, "Apply").doClick());
        // Cancel Copies clears blogpost's pending copy and Cancel Moves newsletter's pending move,
        // so the save sends neither.
        assertFalse(row("blogpost").pendingCopy || row("newsletter").pendingMove);
        save("Save");
        assertFalse(server(TEAM, "sprintplanning").has("attachments")
                && server(TEAM, "sprintplanning").getJSONArray("attachments").length() > 0);
        String owner = StandIns.api("calendars/owner%40example.test/events").toString();
        // Neither title reached the owner calendar, and newsletter still exists in its own
        // calendar.
        assertFalse(owner.contains("Write blog post") || owner.contains("Monthly newsletter"));
        assertEquals("confirmed", server(SIDE, "newsletter").getString("status"));
    }

    /** Marks the row as a copy or move to the owner calendar through the Copy/Move dialog. */
    static void copyOrMove(String id, String button) throws Exception {
        select(id);
        Ui.press(w, "Copy/Move...");
        EventCopyDialog d = Ui.window(EventCopyDialog.class);
        Ui.onEdt(() -> d.destinationCombo.setSelectedItem(OWNER));
        Ui.press(d, button);
        Ui.press(Ui.window(CopyMoveWarningDialog.class), "OK");
        // The row is marked only after the warning closes, so the helper waits for the flag.
        Ui.until("marked", () -> row(id).pendingCopy || row(id).pendingMove);
    }

    @Test
    public void repeatRules() throws Exception {
        apply("Convert to Single Event", "payday");
        apply("Convert to Yearly", "newsletter");
        apply("Convert to Monthly", "gp");
        apply("Convert to Weekly", "flight");
        apply("Convert to Daily", "teamlunch");
        select("hackathon");
        Ui.press(w, "Set Repeat RRule...");
        // The repeat-rule prompt is a plain JDialog, found by class; its text field appears a
        // moment later, hence the wait.
        JDialog ask = Ui.window(JDialog.class);
        Ui.until("rule box", () -> !Ui.all(ask, JTextField.class, f -> true).isEmpty());
        Ui.onEdt(() -> Ui.all(ask, JTextField.class, f -> true).get(0).setText("FREQ=WEEKLY;COUNT=3"));
        Ui.press(ask, "OK");
        Ui.until("rule set", () -> row("hackathon").event.getRecurrence() != null);
        save("Save to Google");
        // Convert to Single Event removes the recurrence field entirely.
        assertFalse(server(OWNER, "payday").has("recurrence"));
        // The server stores each rule with the "RRULE:" prefix that the prompt asks users to leave
        // out.
        assertEquals("RRULE:FREQ=YEARLY", server(SIDE, "newsletter").getJSONArray("recurrence").getString(0));
        assertEquals("RRULE:FREQ=MONTHLY", server(OWNER, "gp").getJSONArray("recurrence").getString(0));
        assertEquals("RRULE:FREQ=WEEKLY", server(OWNER, "flight").getJSONArray("recurrence").getString(0));
        assertEquals("RRULE:FREQ=DAILY", server(TEAM, "teamlunch").getJSONArray("recurrence").getString(0));
        assertEquals("RRULE:FREQ=WEEKLY;COUNT=3", server(SIDE, "hackathon").getJSONArray("recurrence").getString(0));
    }

    @Test
    public void busyAndFree() throws Exception {
        apply("Set to Free", "nyeparty");
        apply("Set to Busy", "annualleave");
        save("Save");
        // Free is stored as transparency "transparent" and Busy as "opaque".
        assertEquals("transparent", server(OWNER, "nyeparty").getString("transparency"));
        assertEquals("opaque", server(OWNER, "annualleave").getString("transparency"));
    }

    @Test
    public void visibility() throws Exception {
        apply("Set to Private", "webinar");
        apply("Set to Public", "demoday");
        apply("Set to Default Privacy", "xmasdinner");
        save("Save");
        assertEquals("private", server(OWNER, "webinar").getString("visibility"));
        assertEquals("public", server(TEAM, "demoday").getString("visibility"));
        assertEquals("default", server(OWNER, "xmasdinner").getString("visibility"));
    }

    @Test
    public void guestsCanModify() throws Exception {
        apply("Guests Can Not Modify", "bookclub");
        apply("Guests Can Modify", "offsite");
        save("Save");
        assertFalse(server(OWNER, "bookclub").getBoolean("guestsCanModify"));
        assertTrue(server(TEAM, "offsite").getBoolean("guestsCanModify"));
    }

    @Test
    public void deleteGuests() throws Exception {
        apply("Delete Guests", "quarterly");
        save("Save");
        JSONObject quarterly = server(OWNER, "quarterly");
        assertFalse(quarterly.has("attendees") && quarterly.getJSONArray("attendees").length() > 0);
    }

    @Test
    public void meetsRemovedAndAdded() throws Exception {
        apply("Remove Meets", "oneonone");
        apply("Add Meets", "demoday");
        save("Save to Google");
        assertFalse(server(OWNER, "oneonone").has("hangoutLink") || server(OWNER, "oneonone").has("conferenceData"));
        String link = server(TEAM, "demoday").getString("hangoutLink");
        assertTrue(link, link.startsWith("https://meet.google.com/"));
        // The Meet link generated on the server is copied back into the local row by the save.
        assertEquals(link, row("demoday").event.getHangoutLink());
    }

    @Test
    public void eventColours() throws Exception {
        select("checkin");
        Ui.press(w, "Set Event " + colour());
        ColorOptions chooser = Ui.window(ColorOptions.class);
        // Colour id "3" is looked up and decoded so the matching swatch can be found by its
        // background.
        Color grape = Color.decode(CalendarService.eventColors.get("3"));
        JButton swatch = Ui.all(chooser, JButton.class, b -> grape.equals(b.getBackground())).get(0);
        // The swatch is clicked later on the event thread and the result awaited with Ui.until
        // instead.
        SwingUtilities.invokeLater(swatch::doClick);
        Ui.until("colour set", () -> "3".equals(row("checkin").event.getColorId()));
        // The last used colour is the one just picked, so release42 also ends with colorId "3".
        apply("Set To Last Used " + colour(), "release42");
        apply("Set to Default " + colour(), "gym");
        save("Save");
        assertEquals("3", server(TEAM, "checkin").getString("colorId"));
        assertEquals("3", server(TEAM, "release42").getString("colorId"));
        // Default colour means no colorId field on the server.
        assertFalse(server(OWNER, "gym").has("colorId"));
    }

    @Test
    public void remindersSetToDefaultAndNone() throws Exception {
        apply("Set Default Reminder", "budgetreview");
        apply("Set No Reminder", "blogpost");
        save("Save");
        JSONObject def = server(OWNER, "budgetreview").getJSONObject("reminders");
        // Default reminder: useDefault true with no overrides; no reminder: useDefault false with
        // overrides absent or empty.
        assertTrue(def.getBoolean("useDefault"));
        assertFalse(def.has("overrides"));
        JSONObject none = server(SIDE, "blogpost").getJSONObject("reminders");
        assertFalse(none.getBoolean("useDefault"));
        assertFalse(none.has("overrides") && none.getJSONArray("overrides").length() > 0);
    }

    @Test
    public void undoChangesToTexts() throws Exception {
        select("hackathon");
        replace("Hackathon", "Hack day", "All Selected Events", "Title");
        assertEquals("Hack day", row("hackathon").event.getSummary());
        // Undo restores the local summary before the save, so the server keeps "Hackathon".
        apply("Undo Changes to Texts", "hackathon");
        assertEquals("Hackathon", row("hackathon").event.getSummary());
        save("Save to Google");
        assertEquals("Hackathon", server(SIDE, "hackathon").getString("summary"));
    }

    @Test
    public void stripHtmlAfterTheWarning() throws Exception {
        select("xmasdinner");
        Ui.press(w, "Strip HTML");
        // The strip runs only after Strip HTML in the warning dialog; the plain text of the
        // description is kept.
        Ui.press(Ui.window(StripHtmlWarningDialog.class), "Strip HTML");
        Ui.until("stripped", () -> !row("xmasdinner").event.getDescription().contains("<"));
        save("Save");
        String text = server(OWNER, "xmasdinner").getString("description");
        assertTrue(text, text.contains("Bring dessert and the recipe.") && !text.contains("<"));
    }

    @Test
    public void setTimezoneOfStartAndEndOrStartOnly() throws Exception {
        // With updateEndCheckBox ticked both start and end change; unticked only the start does,
        // and blogpost's end stays Europe/London.
        setTimezone("retro", true);
        setTimezone("blogpost", false);
        save("Save");
        JSONObject retro = server(TEAM, "retro");
        assertEquals("America/New_York", retro.getJSONObject("start").getString("timeZone"));
        assertEquals("America/New_York", retro.getJSONObject("end").getString("timeZone"));
        // The start time is written with New York's December offset, -05:00.
        assertEquals("2026-12-18T10:00:00-05:00", retro.getJSONObject("start").getString("dateTime"));
        JSONObject blog = server(SIDE, "blogpost");
        assertEquals("America/New_York", blog.getJSONObject("start").getString("timeZone"));
        assertEquals("Europe/London", blog.getJSONObject("end").getString("timeZone"));
    }

    static void setTimezone(String id, boolean end) throws Exception {
        select(id);
        Ui.press(w, "Set Timezone");
        TimeZoneDialog d = Ui.window(TimeZoneDialog.class);
        Ui.onEdt(() -> {
            d.timeZoneCombo.setSelectedItem("America/New_York");
            d.updateEndCheckBox.setSelected(end);
        });
        Ui.press(d, "Apply");
        // Waits until the row's start zone has changed, since the dialog applies it asynchronously
        // to this helper.
        Ui.until("zone set", () -> "America/New_York".equals(row(id).event.getStart().getTimeZone()));
    }
}
