/*
 * Checks the events window's filter controls on the 29 rows from the owner and Team calendars
 * served by StandIns. The BeforeClass step opens the window, shares it through
 * EventsWindowJobsTest.w with the imported helpers (choose, click, rows, box) and waits until all
 * rows are in the table. After each test, resetFilters clears every filter, so each test starts
 * from the full 29 rows. The helpers text and dates set a whole group of controls and then press
 * Filter, returning the visible titles in table order.
 */
package mellanor;

import static mellanor.EventsWindowJobsTest.box;
import static mellanor.EventsWindowJobsTest.choose;
import static mellanor.EventsWindowJobsTest.click;
import static mellanor.EventsWindowJobsTest.day;
import static mellanor.EventsWindowJobsTest.modeBox;
import static mellanor.EventsWindowJobsTest.rows;
import static mellanor.EventsWindowJobsTest.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the events window's filters rest on, through its own controls, on the owner and Team
 * calendars fetched from the stand-in (20 + 9 events).
 */
public class EventsFilterRulesTest {
    static MainWindow w;

    @BeforeClass
    public static void open() throws Exception {
        w = EventsWindowJobsTest.w = StandIns.eventsWindow(0, 1);
        // No test starts before the table has filled with all 29 rows.
        Ui.until("29 rows", () -> w.eventTable.getRowCount() == 29);
    }

    @After
    public void clearFilters() throws Exception {
        EventsWindowJobsTest.resetFilters();
    }

    /**
     * The filter type is chosen first, then the mode and the text, and only then is Filter
     * pressed, so the filter runs with all three values set.
     */
    static List<String> text(int type, int mode, String text) throws Exception {
        choose(w.textFilterTypeBox, type);
        choose(modeBox(), mode);
        Ui.onEdt(() -> w.textFilterBox.setSelectedItem(text));
        click("Filter");
        return rows();
    }

    @Test
    public void textTypesModesAndTheNotInAndNowherePatterns() throws Exception {
        // Mode 0 ignores case, mode 1 is case sensitive (lower-case "dentist" misses "Dentist"),
        // and mode 2 reads the text as a regular expression such as "^Team".
        assertEquals(List.of("Dentist appointment", "Dentist appointment"), text(1, 0, "dentist"));
        assertEquals(List.of(), text(1, 1, "dentist"));
        assertEquals(List.of("Team stand-up", "Team offsite", "Team lunch"), text(1, 2, "^Team"));
        assertEquals(List.of("Budget review", "Christmas dinner", "Budget review", "Team offsite"), text(2, 0, "BRING"));
        assertEquals(List.of("Book club", "Budget review", "Budget review"), text(3, 1, "Room"));
        assertEquals(List.of("Team stand-up"), text(4, 1, "Alice"));
        assertEquals(List.of("Team stand-up", "Security webinar", "Sprint planning"), text(4, 2, "b.b@"));
        assertEquals(List.of("Team lunch"), text(5, 2, "lunch"));
        assertEquals(List.of("Christmas dinner"), text(5, 0, "GRAN"));
        // "Not in" and Nowhere keep the rows where the text never occurs; only Case Sensitive
        // tells the case apart, and the text is read as a regular expression.
        assertEquals(26, text(6, 0, "team").size());
        assertEquals(27, text(7, 1, "Bring").size());
        assertEquals(26, text(8, 2, "room").size());
        assertEquals(20, text(9, 0, "owner").size());
        assertEquals(26, text(10, 0, "r.om").size());
        // Type 10 keeps rows that do not contain the text anywhere: "r.om" in mode 0 matches the
        // three "Room" rows and leaves 26, while case-sensitive "room" matches none and keeps all
        // 29.
        assertEquals(29, text(10, 1, "room").size());
        assertEquals("Visible: 29", w.visibleLabel.getText());
    }

    static List<String> dates(int type, int range, Date start, Date end, int weekday) throws Exception {
        Ui.onEdt(() -> {
            // The date filter type is set last, after the range, both dates and the weekday.
            w.dateRangeBox.setSelectedIndex(range);
            w.startDatePicker.setDate(start);
            w.endDatePicker.setDate(end);
            w.weekdayFilterBox.setSelectedIndex(weekday);
            w.dateFilterTypeBox.setSelectedIndex(type);
        });
        click("Filter");
        return rows();
    }

    /** Title text typed into the box and Enter in its editor, each before and after a mode change. */
    @Test
    public void enterFiltersBeforeAndAfterEachModeChange() throws Exception {
        // The first pass (null) makes no mode change; each later pass clicks the mode, then
        // fetches the editor again before sending Enter, and the null shows as "null" in the
        // failure message.
        for (String mode : new String[] {null, "Dark Mode", "Light Mode"}) {
            if (mode != null) click(mode);
            EventsWindowJobsTest.resetFilters();
            choose(w.textFilterTypeBox, 1);
            Ui.onEdt(() -> {
                w.textFilterBox.setSelectedItem("team");
                Component editor = w.textFilterBox.getEditor().getEditorComponent();
                // A KEY_RELEASED Enter in the editor has to filter on its own, without the Filter
                // button.
                editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
            });
            assertEquals(String.valueOf(mode), List.of("Team stand-up", "Team offsite", "Team lunch"), rows());
        }
    }

    @Test
    public void dateRangeModesAndWeekdays() throws Exception {
        Date dec1 = day(2026, 12, 1), dec31 = day(2026, 12, 31);
        assertEquals(List.of("Take vitamins", "Dentist appointment", "Dentist appointment", "Christmas dinner", "New Year's Eve party",
                "Annual leave", "Retrospective", "Daily check-in", "Team lunch"), dates(1, 0, dec1, dec31, 0));
        assertEquals(10, dates(1, 1, dec1, null, 0).size());
        assertEquals(19, dates(1, 2, dec1, null, 0).size());
        assertEquals(20, dates(1, 3, dec1, dec31, 0).size());
        // Weekday item 3 narrows the nine rows of December to four.
        assertEquals(List.of("Take vitamins", "Dentist appointment", "Dentist appointment", "Daily check-in"), dates(1, 0, dec1, dec31, 3));
        assertEquals(0, dates(2, 0, dec1, dec31, 0).size());
        assertEquals(29, dates(2, 1, dec1, null, 0).size());

        // Date type 0 filters by weekday item alone; the entries give the row count for items 1 to
        // 9.
        int[] perDay = {2, 4, 8, 6, 3, 6, 0, 27, 2};
        for (int day = 1; day <= 9; day++) {
            assertEquals(String.valueOf(w.weekdayFilterBox.getItemAt(day)), perDay[day - 1], dates(0, 0, null, null, day).size());
        }
        // The loop leaves item 9 selected, so this checks the two rows that item keeps.
        assertEquals(List.of("Pay rent", "Mum's birthday"), rows());

        // Between with a start date but no end date runs to the open end, and the window stays usable.
        click("Reset");
        Ui.onEdt(() -> {
            w.dateRangeBox.setSelectedIndex(0);
            w.startDatePicker.setDate(day(2027, 1, 1));
            w.endDatePicker.setDate(null);
            w.dateFilterTypeBox.setSelectedIndex(1);
        });
        // No Filter press follows, so the change of date type alone has to apply the open-ended
        // range, which leaves 10 rows.
        assertEquals(10, rows().size());
        assertTrue(w.isEnabled());
    }

    @Test
    public void otherFiltersCases() throws Exception {
        JComboBox<?> other = box("filter by various event properties");
        // One expected count for each of the 17 Other Filters items, in item order.
        int[] counts = {2, 3, 24, 9, 20, 1, 2, 1, 5, 4, 3, 0, 5, 12, 12, 6, 23};
        for (int i = 1; i <= 17; i++) {
            choose(other, i);
            // While an item is active, the box's first entry reads Cancel; choosing index 0 clears
            // the filter and restores the Other Filters label.
            assertEquals("Cancel", other.getItemAt(0));
            assertEquals(String.valueOf(other.getSelectedItem()), counts[i - 1], rows().size());
            assertEquals("Visible: " + counts[i - 1], w.visibleLabel.getText());
        }
        choose(other, 6);
        assertEquals(List.of("Quarterly planning"), rows());
        choose(other, 8);
        assertEquals(List.of("Security webinar"), rows());
        choose(other, 11);
        assertEquals(List.of("1:1 with manager", "1:1 with manager (new year goals)", "Sprint planning"), rows());
        choose(other, 15);
        assertTrue(rows().contains("Dentist appointment"));
        choose(other, 0);
        assertEquals("Other Filters", other.getItemAt(0));
        assertEquals(29, rows().size());
    }

    @Test
    public void previewWithAndWithoutFilterReset() throws Exception {
        select("Pay rent");
        click("Delete Selected");
        select("Gym");
        click("Delete Selected");
        JComboBox<?> allDay = box("display all day, timed, events with guests, events without guests");
        // Two rows are marked deleted, then all-day item 1 leaves 7 visible rows.
        choose(allDay, 1);
        assertEquals(7, rows().size());

        MellaNor.getPrefs().putBoolean("previewResetsFilters", false);
        // Without a filter reset, Preview shows only the deleted rows that the all-day filter lets
        // through; with the reset, it shows both, and Unpreview returns to the 7 filtered rows
        // either way.
        click("Preview");
        assertEquals(List.of("Pay rent"), rows());
        click("Unpreview");
        assertEquals(7, rows().size());

        MellaNor.getPrefs().putBoolean("previewResetsFilters", true);
        click("Preview");
        assertEquals(List.of("Pay rent", "Gym"), rows());
        assertEquals("Visible: 2", w.visibleLabel.getText());
        click("Unpreview");
        assertEquals(7, rows().size());

        choose(allDay, 0);
        click("Keep Visible");
        // With the filter cleared, Keep Visible leaves the Deleted label at 0 (0).
        assertEquals("Deleted: 0 (0)", EventsWindowJobsTest.label("Deleted"));
    }
}
