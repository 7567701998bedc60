package mellanor;

import static mellanor.BulkEditJobsTest.HOLIDAYS;
import static mellanor.BulkEditJobsTest.OWNER;
import static mellanor.BulkEditJobsTest.TEAM;
import static mellanor.BulkEditJobsTest.apply;
import static mellanor.BulkEditJobsTest.colour;
import static mellanor.BulkEditJobsTest.label;
import static mellanor.BulkEditJobsTest.replace;
import static mellanor.BulkEditJobsTest.row;
import static mellanor.BulkEditJobsTest.save;
import static mellanor.BulkEditJobsTest.select;
import static mellanor.BulkEditJobsTest.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the events window's bulk jobs rest on: which rows an action may touch, restoring
 * after a change, duplicates under the Duplicates options, Replace Text's options and scopes,
 * and a server error during Save.
 */
public class BulkEditRulesTest {
    /**
     * The window under test, the same object as BulkEditJobsTest.w.
     */
    static MainWindow w;

    @BeforeClass
    public static void open() throws Exception {
        // The chained assignment points both static fields at one window, so this class's direct
        // calls and the imported helpers act on the same rows.
        w = BulkEditJobsTest.w = StandIns.eventsWindow(0, 1, 2, 3);
    }

    /**
     * True only when the row has no modified flag and its current event equals its saved copy, so
     * a row that was changed and then restored still counts as unchanged.
     */
    static boolean unchanged(String id) {
        return !row(id).modified && row(id).event.equals(row(id).savedEvent);
    }

    @Test
    public void actionsSkipReadOnlyAndMarkedRows() throws Exception {
        // gp is marked for deletion before the loop, so the loop meets a marked row, christmas2026
        // and one ordinary row, release42.
        apply("Delete Selected", "gp");
        String[] actions = {"Set to Free", "Set to Private", "Guests Can Modify", "Delete Guests", "Add Meets",
            "Set to Default " + colour(), "Convert to Daily", "Undo Changes to Texts", "Set to Busy"};
        // Every action goes to all three rows, but only release42 may change.
        for (String action : actions) apply(action, "gp", "christmas2026", "release42");
        assertTrue(unchanged("gp") && unchanged("christmas2026"));
        assertTrue(row("release42").modified);
        // One edited row (release42) and one deleted row (gp).
        assertTrue(label("Edited:").endsWith("(1)") && label("Deleted:").endsWith("(1)"));
        assertTrue(Ui.button(w, "Save").isEnabled() && Ui.button(w, "Preview").isEnabled());
        // gp is unmarked before saving, so Save sends only release42, and gp's server sequence
        // stays at 0.
        apply("Keep Selected", "gp");
        save("Save");
        JSONObject release = server(TEAM, "release42");
        // Set to Busy comes last in the list, so its opaque wins over the earlier Set to Free.
        assertEquals("opaque", release.getString("transparency"));
        assertEquals("private", release.getString("visibility"));
        assertEquals("RRULE:FREQ=DAILY", release.getJSONArray("recurrence").getString(0));
        JSONObject christmas = server(HOLIDAYS, "christmas2026");
        assertEquals("public", christmas.getString("visibility"));
        // A sequence of 0 shows that the holiday event was never updated on the server.
        assertEquals(0, christmas.getInt("sequence"));
        assertEquals(0, server(OWNER, "gp").getInt("sequence"));
        // Once the save succeeds nothing is pending, so both buttons turn off.
        assertFalse(Ui.button(w, "Save").isEnabled() || Ui.button(w, "Preview").isEnabled());
    }

    @Test
    public void restoringAfterAChangeLeavesNothingToSave() throws Exception {
        // Each pair is a change and the action that should undo it.
        String[][] pairs = {{"Set to Free", "Restore Original Busy/Free"}, {"Set to Public", "Restore Original Privacy"},
            {"Guests Can Not Modify", "Restore Original GCM"}, {"Delete Guests", "Restore Original Guests"},
            {"Remove Meets", "Cancel Changes to Meets"}, {"Set to Default " + colour(), "Restore Original " + colour()},
            {"Set No Reminder", "Undo Changes to Reminders"}, {"Convert to Weekly", "Restore Original RRule"}};
        for (String[] pair : pairs) apply(pair[0], "teamstandup", "sprintplanning");
        select("sprintplanning");
        // Delete Attachments is chosen and applied by hand, on sprintplanning alone.
        Ui.onEdt(() -> w.bulkActionBox.setSelectedItem("Delete Attachments"));
        Ui.onEdt(() -> Ui.button(w, "Apply").doClick());
        // Both rows count as edited after the changes.
        assertTrue(label("Edited:").endsWith("(2)"));
        select("sprintplanning");
        Ui.onEdt(() -> w.bulkActionBox.setSelectedItem("Original Attachments"));
        Ui.onEdt(() -> Ui.button(w, "Apply").doClick());
        // Each restore action undoes its own change, on both rows.
        for (String[] pair : pairs) apply(pair[1], "teamstandup", "sprintplanning");
        assertTrue(unchanged("teamstandup") && unchanged("sprintplanning"));
        // Restore Original RRule leaves the counters as they were; this one refreshes them.
        apply("Restore Original Privacy", "teamstandup");
        // The refreshed counter returns to zero edited rows.
        assertTrue(label("Edited:").endsWith("(0)"));
        assertFalse(Ui.button(w, "Save").isEnabled());
    }

    @Test
    public void duplicatesFollowTheOptionsAndThePreferredCalendar() throws Exception {
        // With the default options only dentist2 is marked, and the two budget-review rows are not
        // paired.
        Ui.onEdt(() -> Ui.button(w, "Find Duplicates").doClick());
        assertTrue(row("dentist2").markedForDeletion && !row("dentist1").markedForDeletion);
        assertFalse(row("budgetreview").markedForDeletion || row("budgetreviewteam").markedForDeletion);
        // Keep Visible clears the marks, so the next Find Duplicates starts with no row marked.
        Ui.onEdt(() -> Ui.button(w, "Keep Visible").doClick());

        Ui.press(w, "Options...");
        OptionsDialog options = Ui.window(OptionsDialog.class);
        Ui.onEdt(() -> {
            options.matchCalendar.setSelected(false);
            // With Match calendar off, the budget-review rows become duplicates, and the copy on
            // the preferred Team calendar is the one kept.
            options.preferredCalendarBox.setSelectedItem("Team (Team Projects)");
        });
        Ui.press(options, "Save");
        // The dialog saves the team calendar's id, not its display name, under preferredCalID.
        Ui.until("saved", () -> TEAM.equals(MellaNor.getPrefs().get("preferredCalID", "")));
        Ui.onEdt(() -> Ui.button(w, "Find Duplicates").doClick());
        assertTrue(row("budgetreview").markedForDeletion && !row("budgetreviewteam").markedForDeletion);
        assertTrue(row("dentist2").markedForDeletion && !row("dentist1").markedForDeletion);
        Ui.onEdt(() -> Ui.button(w, "Keep Visible").doClick());

        // This clears the preferred calendar in the preferences directly, without the dialog.
        MellaNor.getPrefs().put("preferredCalID", "");
        apply("Set to Private", "budgetreview");
        // One copy is now private, so with dupeMatchPrivate at its default the two rows differ and
        // neither is marked.
        Ui.onEdt(() -> Ui.button(w, "Find Duplicates").doClick());
        assertFalse(row("budgetreview").markedForDeletion || row("budgetreviewteam").markedForDeletion);
        // With privacy ignored and no preferred calendar, budgetreview is kept and
        // budgetreviewteam is marked.
        MellaNor.getPrefs().putBoolean("dupeMatchPrivate", false);
        Ui.onEdt(() -> Ui.button(w, "Find Duplicates").doClick());
        assertTrue(row("budgetreviewteam").markedForDeletion && !row("budgetreview").markedForDeletion);
        Ui.onEdt(() -> Ui.button(w, "Keep Visible").doClick());
        apply("Restore Original Privacy", "budgetreview");
        // Clearing every preference gives the later tests the default options.
        MellaNor.getPrefs().clear();
    }

    @Test
    public void replaceTextOptionsScopesAndCancel() throws Exception {
        // Cancel closes the dialog without replacing, so the description keeps check-up.
        replace("check-up", "", "All Events On All Calendars", "Description", "Cancel");
        assertEquals("Six-monthly check-up", row("dentist1").event.getDescription());
        replace("Dentist", "Dental", "All Events On All Calendars", "Title", "Match case");
        // With Match case on, lowercase dentist matches nothing, so the title stays Dental
        // appointment.
        replace("dentist", "X", "All Events On All Calendars", "Title", "Match case");
        assertEquals("Dental appointment", row("dentist1").event.getSummary());
        Ui.onEdt(() -> w.calendarList.setSelectedIndex(1));
        // Choosing the second calendar narrows the table to that calendar's 9 rows.
        Ui.until("team only", () -> w.eventTable.getRowCount() == 9);
        // Whole word changes Demo day, but leaves day inside Payday and inside days untouched.
        replace("day", "Day", "All Visible Events", "Title", "Description", "Whole word");
        assertEquals("Demo Day", row("demoday").event.getSummary());
        assertEquals("Payday", row("payday").event.getSummary());
        assertEquals("Three days of planning and walks. Bring boots.", row("offsite").event.getDescription());
        select("teamlunch", "retro");
        // The pattern swaps two words, so Team lunch becomes lunch Team, while the one-word
        // Retrospective does not match.
        replace("^(\\w+) (\\w+)$", "$2 $1", "All Selected Events", "Title", "Regular expression");
        assertEquals("lunch Team", row("teamlunch").event.getSummary());
        assertEquals("Retrospective", row("retro").event.getSummary());
        // All Events On All Calendars reaches budgetreview even while the table shows only one
        // calendar.
        replace("figures", "numbers", "All Events On All Calendars", "Description");
        Ui.onEdt(() -> Ui.button(w, "Display All").doClick());
        // Display All brings back all 38 rows.
        Ui.until("all shown", () -> w.eventTable.getRowCount() == 38);
        // Without Regular expression, $ and backslash in the replacement are plain text.
        select("carservice");
        replace("Main Street", "C:\\Garage $1", "All Selected Events", "Location");
        // The text Main Street is replaced literally, and the rest of the location, Garage, is
        // kept.
        assertEquals("C:\\Garage $1 Garage", row("carservice").event.getLocation());
        save("Save");
        assertEquals("Dental appointment", server(OWNER, "dentist1").getString("summary"));
        assertEquals("Q1 budget: bring the numbers", server(OWNER, "budgetreview").getString("description"));
        assertEquals("lunch Team", server(TEAM, "teamlunch").getString("summary"));
    }

    @Test
    public void aServerErrorIsLoggedAndCountedAndTheRestSaved() throws Exception {
        // gym and payday are marked for deletion and flight is made private, all before one save.
        apply("Delete Selected", "gym", "payday");
        apply("Set to Private", "flight");
        Ui.press(w, "Save");
        BackupWarningDialog warning = Ui.window(BackupWarningDialog.class);
        // Cancel on the backup warning stops the save, so gym is still confirmed on the server.
        Ui.press(warning, "Cancel");
        Ui.until("closed", () -> !warning.isShowing());
        assertEquals("confirmed", server(OWNER, "gym").getString("status"));

        HttpURLConnection c = (HttpURLConnection) new URL(StandIns.google
                + "calendar/v3/calendars/owner%40example.test/events/gym").openConnection();
        c.setRequestMethod("DELETE");
        c.setRequestProperty("Authorization", "Bearer test-token");
        assertEquals(204, c.getResponseCode());
        save("Save");
        String log = w.logArea.getText();
        // The log reports the failed delete of Gym and a count of 1 error, while the other changes
        // still sync.
        assertTrue(log, log.contains("Error deleting 'Gym'") && log.contains("synced, 1 errors"));
        assertEquals("cancelled", server(OWNER, "payday").getString("status"));
        assertEquals("private", server(OWNER, "flight").getString("visibility"));
        // gym stays pending, so the Deleted counter still shows one.
        assertTrue(label("Deleted:").endsWith("(1)"));
        // gym keeps its mark, and payday is recorded as deleted on the server.
        assertTrue(row("gym").markedForDeletion && row("payday").deletedOnServer);
        // Unmarking gym leaves nothing pending for later tests.
        apply("Keep Selected", "gym");
    }
}
