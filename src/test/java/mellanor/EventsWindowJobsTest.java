/*
 * Drives the events window through its own buttons, boxes and table, and checks the rows, labels
 * and column layout each job leaves behind. One window, opened once for the class, is shared by
 * every test. Each test therefore starts from whatever the last one left, apart from the filters
 * and selection that the @After hook resets. Tests that edit cells or move columns undo that
 * themselves. Every read or write of Swing state goes through Ui.onEdt. Controls are found by
 * tooltip, first or second item, or label text, because several share a class.
 */
package mellanor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The events window's table, filter, preview and View menu jobs, on the owner, Team (writer) and
 * UK Holidays (read-only) calendars fetched from the stand-in: 20 + 9 + 6 events.
 */
public class EventsWindowJobsTest {
    /**
     * Shared by every test in the class, so a change one test leaves behind is seen by the next.
     */
    static MainWindow w;

    @BeforeClass
    public static void open() throws Exception {
        w = StandIns.eventsWindow(0, 1, 2);
        // Rows may arrive after the window opens, so nothing reads the table until all 20 + 9 + 6
        // = 35 are in.
        Ui.until("35 rows", () -> w.eventTable.getRowCount() == 35);
    }

    @After
    public void clearFilters() throws Exception {
        // Runs after failing tests too, so each test can choose filters without putting them back.
        resetFilters();
    }

    /** Puts every filter control back to its neutral entry and clears the selection. */
    static void resetFilters() throws Exception {
        click("Reset");
        // These four boxes share the JComboBox class with the rest, so only their tooltips tell
        // them apart; entry 0 is taken as the neutral choice of each.
        for (String tip : new String[] {"display singles, repeats or both", "display all day, timed, events with guests, events without guests",
                "display busy, free or both", "filter by various event properties"}) {
            choose(box(tip), 0);
        }
        // The colour and match-mode boxes are found by their item text instead of a tooltip
        // lookup.
        choose(colourBox(), 0);
        choose(modeBox(), 0);
        // Display All undoes a pick in the calendar list; filterByCalendarAndDisplayAll shows it
        // bringing back all 35 rows.
        click("Display All");
        // Selection goes last because Delete, Keep, Invert and the Selected count all act on it in
        // later tests.
        Ui.onEdt(() -> w.eventTable.clearSelection());
    }

    /**
     * Reads column 0 of the model with view row numbers, so the expected lists assume the model
     * itself follows filtering and sorting; a title held by two rows, such as "Budget review",
     * appears twice.
     */
    static List<String> rows() throws Exception {
        List<String> titles = new ArrayList<>();
        Ui.onEdt(() -> {
            for (int i = 0; i < w.eventTable.getRowCount(); i++) titles.add((String) w.eventTable.getModel().getValueAt(i, 0));
        });
        return titles;
    }

    /** Presses a button or menu item and waits until the event thread has handled it. */
    static void click(String text) throws Exception {
        Ui.press(w, text);
        // The empty task queues behind the events the press posted, so when it returns their
        // handlers have run and the table can be read.
        Ui.onEdt(() -> { });
    }

    static JComboBox<?> box(String toolTip) {
        // Needs an exact tooltip match; if no box has it, get(0) throws instead of returning null.
        return Ui.all(w, JComboBox.class, b -> toolTip.equals(b.getToolTipText())).get(0);
    }

    static JComboBox<?> colourBox() {
        // Either spelling of the neutral first entry is accepted, so the box is found whichever
        // text it shows.
        return Ui.all(w, JComboBox.class, b -> "Any Colour".equals(b.getItemAt(0)) || "All Colors".equals(b.getItemAt(0))).get(0);
    }

    static JComboBox<?> modeBox() {
        return Ui.all(w, JComboBox.class, b -> "Case Sensitive".equals(b.getItemAt(1))).get(0);
    }

    static void choose(JComboBox<?> box, int index) throws Exception {
        // Setting the index fires the box's listeners, so filters tied to a box apply at once; the
        // repeat, busy and other-property checks read rows straight after with no Filter press.
        Ui.onEdt(() -> box.setSelectedIndex(index));
    }

    static String label(String start) {
        // Returns the whole text of the first label with that prefix, for example "Edited: 0 (2)"
        // for "Edited".
        return Ui.all(w, JLabel.class, l -> l.getText() != null && l.getText().startsWith(start)).get(0).getText();
    }

    static int row(String title) throws Exception {
        // indexOf gives the first row with that title, or -1 when it is absent.
        return rows().indexOf(title);
    }

    static void select(String title) throws Exception {
        int r = row(title);
        // A -1 from row would make setRowSelectionInterval throw, so the title must be visible
        // under the current filters.
        Ui.onEdt(() -> w.eventTable.setRowSelectionInterval(r, r));
    }

    static Date day(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the time fields, giving local midnight; months here are 1-based and
        // Calendar's are 0-based, so day(2026, 12, 20) sets month 11, day 20.
        c.clear();
        c.set(year, month - 1, day);
        return c.getTime();
    }

    /** Double-clicks a cell, as the table passes it to the column's editor. */
    static void doubleClick(String title, String column) throws Exception {
        int r = row(title);
        // The event's arguments give x 1, y 1 and a click count of 2, which a two-click editor
        // needs before it starts; getColumnIndex matches the header name and throws if that column
        // is hidden.
        Ui.onEdt(() -> w.eventTable.editCellAt(r, w.eventTable.getColumnModel().getColumnIndex(column),
                new MouseEvent(w.eventTable, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 2, false)));
    }

    /** Answers the popup editor opened by a double-click. */
    static void popupEdit(String title, String column, String text) throws Exception {
        doubleClick(title, column);
        // The dialog title must equal the column name, which confirms the editor opened for the
        // intended cell.
        JDialog popup = Ui.window(JDialog.class);
        assertEquals(column, popup.getTitle());
        // The editor's first text component gets the new value, whatever kind of text field it is.
        Ui.onEdt(() -> Ui.all(popup, JTextComponent.class, t -> true).get(0).setText(text));
        Ui.press(popup, "OK");
        Ui.until("popup closed", () -> !popup.isShowing());
        // Flushes the event queue after the popup closes, so the edited value is in the row before
        // the caller asserts on it.
        Ui.onEdt(() -> { });
    }

    static EventWrapper event(String title) throws Exception {
        // Assumes the index in rows() is also the index into filteredEvents.
        return (EventWrapper) w.filteredEvents.get(row(title));
    }

    @Test
    public void editCellsInPopupsAndInThePlainEditor() throws Exception {
        popupEdit("Gym", "Title", "Gym session");
        popupEdit("Daily check-in", "RRule", "FREQ=DAILY;COUNT=5");
        // The count in brackets rises by one per edited row: 2 after these two edits, 3 after the
        // Location edit below, back to 0 after the undo buttons.
        assertEquals("Edited: 0 (2)", label("Edited"));
        assertTrue(Ui.button(w, "Save").isEnabled());
        // The typed rule is stored as the first recurrence line with "RRULE:" put in front.
        assertEquals("RRULE:FREQ=DAILY;COUNT=5", event("Daily check-in").event.getRecurrence().get(0));
        int gym = row("Gym session");
        // A one-element array lets the lambda hand the colour back, since a captured local must
        // stay effectively final.
        Color[] background = new Color[1];
        Ui.onEdt(() -> {
            // Without clearing the selection, the renderer would return the selection colour
            // instead of the edited-row colour.
            w.eventTable.clearSelection();
            background[0] = w.eventTable.prepareRenderer(w.eventTable.getCellRenderer(gym, 0), gym, 0).getBackground();
        });
        assertEquals(Color.YELLOW.darker(), background[0]);

        // Rows of a read-only calendar and rows marked for deletion are not edited.
        assertFalse(w.eventTable.isCellEditable(row("Christmas Day"), 0));
        // Row 0 is marked with Delete Selected, which makes its cells read-only; Keep Selected
        // unmarks it and editing is allowed again.
        Ui.onEdt(() -> w.eventTable.setRowSelectionInterval(0, 0));
        click("Delete Selected");
        assertFalse(w.eventTable.isCellEditable(0, 0));
        click("Keep Selected");
        assertTrue(w.eventTable.isCellEditable(0, 0));

        // With "Use Popup Editors" off the cell is edited in place, from the next table refresh.
        MellaNor.getPrefs().putBoolean("htmlDescription", false);
        // Reset Columns serves as the refresh that applies the preference, and toggleColumn(2)
        // brings Location into view so doubleClick can find its column.
        click("Reset Columns");
        Ui.onEdt(() -> w.columnVisibility.toggleColumn(2));
        doubleClick("Team lunch", "Location");
        Ui.onEdt(() -> {
            ((JTextField) w.eventTable.getEditorComponent()).setText("The Crown");
            w.eventTable.getCellEditor().stopCellEditing();
        });
        assertEquals("The Crown", event("Team lunch").event.getLocation());
        assertEquals("Edited: 0 (3)", label("Edited"));

        // Puts the preference back for later tests; Select All lets the two undo buttons reach all
        // three edited rows.
        MellaNor.getPrefs().putBoolean("htmlDescription", true);
        click("Select All");
        click("Undo Changes to Texts");
        click("Restore Original RRule");
        click("Reset Columns");
        assertEquals("Edited: 0 (0)", label("Edited"));
    }

    @Test
    public void filterByTextWithEnterOrTheFilterButton() throws Exception {
        choose(box("enable/disable text filtering"), 3);
        // Enter commits the typed text to the box, then its release applies the filter.
        Ui.onEdt(() -> {
            // The text is set in the editable box first; only the Enter release on its editor
            // component runs the filter.
            w.textFilterBox.setSelectedItem("room");
            Component text = w.textFilterBox.getEditor().getEditorComponent();
            text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        });
        assertEquals(List.of("Book club", "Budget review", "Budget review"), rows());
        assertEquals("Visible: 3", w.visibleLabel.getText());

        choose(box("enable/disable text filtering"), 1);
        // Item 1 of this box reads "Case Sensitive", so "Day" matches the three holiday titles and
        // not lowercase titles such as "Payday".
        choose(modeBox(), 1);
        Ui.onEdt(() -> w.textFilterBox.setSelectedItem("Day"));
        click("Filter");
        assertEquals(List.of("Christmas Day", "Boxing Day (substitute day)", "New Year's Day"), rows());

        // A text type with no text only warns, and the table stays as it was.
        Ui.onEdt(() -> w.textFilterBox.setSelectedItem(""));
        Ui.press(w, "Filter");
        FilterWarningDialog warning = Ui.window(FilterWarningDialog.class);
        Ui.press(warning, "OK");
        Ui.until("warning closed", () -> !warning.isShowing());
        // The three rows of the previous filter remain.
        assertEquals(3, rows().size());
    }

    @Test
    public void filterByDateRangeAndWeekday() throws Exception {
        Ui.onEdt(() -> {
            // Both pickers get dates before date type 1 is chosen; the Filter press then keeps the
            // six rows from December 20 to 28, 2026.
            w.startDatePicker.setDate(day(2026, 12, 20));
            w.endDatePicker.setDate(day(2026, 12, 28));
        });
        choose(w.dateFilterTypeBox, 1);
        click("Filter");
        assertEquals(List.of("Dentist appointment", "Dentist appointment", "Christmas dinner", "Annual leave", "Christmas Day", "Boxing Day (substitute day)"), rows());

        choose(w.dateRangeBox, 2);
        // Range entry 2 disables the end picker and empties it.
        assertFalse(w.endDatePicker.isEnabled());
        assertEquals(null, w.endDatePicker.getDate());
        choose(w.weekdayFilterBox, 9);
        // The weekday box filters as soon as it is chosen, with no Filter press.
        assertEquals(List.of("Mum's birthday", "Mothering Sunday"), rows());

        // A date type without a start date only warns.
        Ui.onEdt(() -> w.startDatePicker.setDate(null));
        Ui.press(w, "Filter");
        FilterWarningDialog warning = Ui.window(FilterWarningDialog.class);
        Ui.press(warning, "OK");
        Ui.until("warning closed", () -> !warning.isShowing());
        // Two rows remain, the result of the weekday filter before the warning.
        assertEquals(2, rows().size());
    }

    @Test
    public void filterByRepeatAllDayBusyAndOtherBoxes() throws Exception {
        JComboBox<?> repeat = box("display singles, repeats or both");
        choose(repeat, 2);
        // While a repeat filter is on, entry 0 reads "Cancel"; choosing it later clears the filter
        // and restores the "Singles & Repeats" text.
        assertEquals("Cancel", repeat.getItemAt(0));
        assertEquals(13, rows().size());
        JComboBox<?> allDay = box("display all day, timed, events with guests, events without guests");
        choose(allDay, 1);
        assertEquals(List.of("Pay rent", "Mum's birthday", "Payday", "On-call rota", "Burns Night"), rows());
        JComboBox<?> busy = box("display busy, free or both");
        choose(busy, 2);
        // All-day entry 1 and busy entry 2 together leave no rows.
        assertEquals(List.of(), rows());
        // Busy and all-day go back to 0 so that only the other-property filter and the repeat
        // filter act.
        choose(busy, 0);
        choose(allDay, 0);
        JComboBox<?> other = box("filter by various event properties");
        choose(other, 16);
        assertEquals(List.of("Team stand-up", "1:1 with manager", "Sprint planning"), rows());
        assertEquals("Visible: 3", w.visibleLabel.getText());
        choose(repeat, 0);
        assertEquals("Singles & Repeats", repeat.getItemAt(0));
        // With the repeat filter cancelled, the other-property filter alone keeps six rows instead
        // of three.
        assertEquals(6, rows().size());
    }

    @Test
    public void filterByColour() throws Exception {
        JComboBox<?> colours = colourBox();
        // The colour box accepts a hex string as an item and then paints itself in that colour.
        Ui.onEdt(() -> colours.setSelectedItem("#51b749"));
        assertEquals(List.of("Gym", "Payday"), rows());
        assertEquals(Color.decode("#51b749"), colours.getBackground());
    }

    @Test
    public void filterByCalendarAndDisplayAll() throws Exception {
        Ui.onEdt(() -> w.calendarList.setSelectedIndex(2));
        // List index 2 is UK Holidays, so only its six events remain.
        assertEquals(List.of("Christmas Day", "Boxing Day (substitute day)", "New Year's Day", "Mothering Sunday", "Good Friday", "Burns Night"), rows());
        // Display All turns dark red while a calendar filter is on.
        assertEquals(Color.red.darker(), Ui.button(w, "Display All").getBackground());
        click("Display All");
        assertEquals(35, rows().size());
        assertEquals("Visible: 35", w.visibleLabel.getText());
    }

    @Test
    public void resetClearsTheDateTextAndWeekdayFilters() throws Exception {
        choose(w.weekdayFilterBox, 1);
        choose(box("enable/disable text filtering"), 1);
        Ui.onEdt(() -> w.textFilterBox.setSelectedItem("birthday"));
        click("Filter");
        assertEquals(List.of("Mum's birthday"), rows());
        click("Reset");
        // Reset puts both the weekday and text-type boxes back to index 0 as well as showing all
        // 35 rows.
        assertEquals(0, w.weekdayFilterBox.getSelectedIndex());
        assertEquals(0, w.textFilterTypeBox.getSelectedIndex());
        assertEquals(35, rows().size());
    }

    @Test
    public void previewShowsOnlyTheRowsThatWillChange() throws Exception {
        // Preview is disabled until at least one row is marked for deletion.
        assertFalse(Ui.button(w, "Preview").isEnabled());
        select("Pay rent");
        click("Delete Selected");
        click("Preview");
        // Preview shows only the marked row, and Unpreview brings back the full 35.
        assertEquals(List.of("Pay rent"), rows());
        assertEquals("Visible: 1", w.visibleLabel.getText());
        click("Unpreview");
        assertEquals(35, rows().size());
        select("Pay rent");
        click("Keep Selected");
        assertFalse(Ui.button(w, "Preview").isEnabled());
    }

    static JPopupMenu shownPopup() throws Exception {
        List<JPopupMenu> found = new ArrayList<>();
        Ui.until("column chooser", () -> {
            // Each open window is scanned, since the popup need not be a child of the events
            // window; the loop polls until one shows.
            for (Window x : Window.getWindows()) found.addAll(Ui.all(x, JPopupMenu.class, JPopupMenu::isShowing));
            return !found.isEmpty();
        });
        return found.get(0);
    }

    static JCheckBoxMenuItem item(JPopupMenu popup, String name) {
        return Ui.all(popup, JCheckBoxMenuItem.class, i -> name.equals(i.getText())).get(0);
    }

    @Test
    public void sortShowHideAndResetColumns() throws Exception {
        JTableHeader header = w.eventTable.getTableHeader();
        Ui.onEdt(() -> {
            Rectangle start = header.getHeaderRect(w.eventTable.getColumnModel().getColumnIndex("Start"));
            // A plain left click inside the Start header sorts by start, so the earliest events
            // come first and Good Friday is the last of the 35.
            header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, start.x + 5, 5, 1, false, MouseEvent.BUTTON1));
        });
        List<String> sorted = rows();
        assertEquals(List.of("Pay rent", "On-call rota", "Team stand-up", "Gym"), sorted.subList(0, 4));
        assertEquals("Good Friday", sorted.get(34));

        click("Show/Hide Columns");
        JPopupMenu chooser = shownPopup();
        // The chooser holds 19 components, and the Title item is disabled so the title column
        // cannot be hidden.
        assertEquals(19, chooser.getComponentCount());
        assertFalse(item(chooser, "Title").isEnabled());
        Ui.onEdt(() -> item(chooser, "Guests").doClick());
        // Ticking Guests adds it as a seventh column, placed right after Title.
        assertEquals(7, w.eventTable.getColumnCount());
        assertEquals("Guests", w.eventTable.getColumnName(1));
        Ui.onEdt(() -> chooser.setVisible(false));

        // A press with popupTrigger set opens the header's own column menu, where unticking
        // Calendar hides that column.
        Ui.onEdt(() -> header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3)));
        JPopupMenu rightClick = shownPopup();
        Ui.onEdt(() -> item(rightClick, "Calendar").doClick());
        assertFalse(hasColumn("Calendar"));
        Ui.onEdt(() -> rightClick.setVisible(false));

        click("Reset Columns");
        // Reset Columns drops Guests and restores Calendar, giving the six default columns in this
        // order.
        assertArrayEquals(new Object[] {"Title", "Start", "End", "Calendar", "RRule", "Colour"}, columns());
    }

    static boolean hasColumn(String name) {
        for (Object c : columns()) if (c.equals(name)) return true;
        return false;
    }

    static Object[] columns() {
        // Lists view column names in display order, so hidden columns are left out.
        Object[] names = new Object[w.eventTable.getColumnCount()];
        for (int i = 0; i < names.length; i++) names[i] = w.eventTable.getColumnName(i);
        return names;
    }

    @Test
    public void reopeningRestoresColumnsAndListsEachColourOnce() throws Exception {
        Ui.onEdt(() -> {
            // Location is shown and widened, and doLayout settles the widths before they are
            // captured for comparison after the reopen.
            w.columnVisibility.toggleColumn(2);
            w.eventTable.getColumn("Location").setPreferredWidth(300);
            w.eventTable.doLayout();
        });
        int[] widths = new int[7];
        Ui.onEdt(() -> {
            for (int i = 0; i < widths.length; i++) widths[i] = w.eventTable.getColumnModel().getColumn(i).getWidth();
        });
        Ui.press(w, "Back To Calendars");
        // Going back asks for confirmation; a second fetch of the same three calendars then
        // reopens the events window.
        Ui.press(Ui.window(BackToCalendarsWarningDialog.class), "Back To Calendars");
        MellaNor launcher = Ui.window(MellaNor.class);
        Ui.onEdt(() -> launcher.calendarList.setSelectedIndices(new int[] {0, 1, 2}));
        Ui.press(launcher, "Fetch Events...");
        LauncherJobsTest.login("", "");
        Ui.until("events window again", () -> w.isShowing() && w.eventTable.getRowCount() == 35);

        // After a second load each colour of eventColors is still listed once, plus the one
        // neutral entry.
        assertEquals(1 + CalendarService.eventColors.size(), colourBox().getItemCount());
        assertArrayEquals(new Object[] {"Title", "Location", "Start", "End", "Calendar", "RRule", "Colour"}, columns());
        // Saved widths come back as preferred widths, column by column.
        for (int i = 0; i < widths.length; i++) {
            assertEquals(widths[i], w.eventTable.getColumnModel().getColumn(i).getPreferredWidth());
        }
        click("Reset Columns");
    }

    @Test
    public void selectAllAndInvertSelection() throws Exception {
        click("Reset Columns");
        click("Select All");
        assertEquals("Selected: 35", w.selectedLabel.getText());
        Ui.onEdt(() -> w.eventTable.setRowSelectionInterval(0, 4));
        click("Invert Selection");
        // Rows 0 to 4 are five rows, so inverting them against all 35 leaves 30 selected.
        assertEquals("Selected: 30", w.selectedLabel.getText());
        assertFalse(w.eventTable.isRowSelected(0));
        assertTrue(w.eventTable.isRowSelected(5));
    }

    @Test
    public void showHideAndClearTheLog() throws Exception {
        // The log area starts hidden; each Show/Hide Log press toggles it.
        assertFalse(w.logArea.isShowing());
        click("Show/Hide Log");
        assertTrue(w.logArea.isShowing());
        Ui.onEdt(() -> w.logArea.append("Sync Error: test\n"));
        click("Clear Log");
        assertEquals("", w.logArea.getText());
        click("Show/Hide Log");
        assertFalse(w.logArea.isShowing());
    }

    @Test
    public void switchToDarkAndBackToLightMode() throws Exception {
        click("Dark Mode");
        assertEquals("FlatLaf Dark", UIManager.getLookAndFeel().getName());
        // Dark mode stores theme 7 in the preferences and light mode stores 0, and
        // defaultBackground follows the new ComboBox background.
        assertEquals(7, MellaNor.getPrefs().getInt("theme", -1));
        assertEquals(UIManager.getColor("ComboBox.background"), w.defaultBackground);
        Color dark = w.eventTable.getBackground();
        click("Light Mode");
        assertEquals("FlatLaf Light", UIManager.getLookAndFeel().getName());
        assertEquals(0, MellaNor.getPrefs().getInt("theme", -1));
        assertNotEquals(dark, w.eventTable.getBackground());
    }
}
