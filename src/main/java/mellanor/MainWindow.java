/*
 * Hosts the main event-editing window. Events from CalendarService flow into a SortedList, then a
 * FilterList whose CompositeMatcherEditor ANDs the editors in activeMatchers, and a Glazed Lists
 * model shows the result in eventTable. Because sorting happens below the filter, a view row
 * number is also an index into filteredEvents. Menu items and buttons reach package methods
 * through listener objects; these change the selected events' working Event, and refreshCounters
 * then recounts pending changes over all loaded events. In this class, changes go out only through
 * confirmSync, which runs an EventSyncWorker behind a modal dialog. The constructor builds the
 * widgets, and refreshEvents, which needs preferences set, must run before any filtering or
 * counting.
 */
package mellanor;

import calendar.filter.AllDayMatcherEditor;
import calendar.filter.AttendeeStatusMatcherEditor;
import calendar.filter.ColorMatcherEditor;
import calendar.filter.CalendarKeyMatcherEditor;
import calendar.filter.DateRangeMatcherEditor;
import calendar.filter.DefaultVisibilityMatcherEditor;
import calendar.filter.DescriptionMatcherEditor;
import calendar.filter.FlaggedMatcherEditor;
import calendar.filter.GuestPresenceMatcherEditor;
import calendar.filter.HangoutLinkMatcherEditor;
import calendar.filter.LocationMatcherEditor;
import calendar.filter.PrivateVisibilityMatcherEditor;
import calendar.filter.PublicVisibilityMatcherEditor;
import calendar.filter.RecurrenceMatcherEditor;
import calendar.filter.ReminderDefaultMatcherEditor;
import calendar.filter.ReminderOverrideMatcherEditor;
import calendar.filter.ResponseStatusMatcherEditor;
import calendar.filter.SummaryMatcherEditor;
import calendar.filter.TextMatcherEditor;
import calendar.filter.GuestListMatcherEditor;
import calendar.filter.TransparencyMatcherEditor;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.matchers.CompositeMatcherEditor;
import ca.odell.glazedlists.matchers.ThreadedMatcherEditor;
import ca.odell.glazedlists.swing.AdvancedTableModel;
import ca.odell.glazedlists.swing.EventSelectionModel;
import ca.odell.glazedlists.swing.GlazedListsSwing;
import ca.odell.glazedlists.swing.TableComparatorChooser;

import com.google.api.client.util.Data;
import com.google.api.services.calendar.model.ConferenceData;
import com.google.api.services.calendar.model.Event;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.plaf.FontUIResource;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.DefaultCaret;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.plaf.basic.SpinningCalendarHeaderHandler;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;
import org.jsoup.safety.Whitelist;

public final class MainWindow extends JFrame implements TableModelListener {
    /**
     * Holds every event refreshEvents loads, unfiltered. It starts with a null comparator, so the
     * source order holds until TableComparatorChooser re-sorts it after a header click. The Events
     * label counts this list, and the all-calendars replace scope walks it.
     */
    private SortedList sortedEvents;
    /**
     * Holds the rows the table shows, in sorted order. Selected view row numbers index this list
     * directly, so a row that has just been filtered away raises IndexOutOfBoundsException, which
     * most bulk loops catch. In Glazed Lists a FilterList writes through to its source, so
     * removing from it also removes from sortedEvents.
     */
    FilterList filteredEvents;
    /**
     * Holds the search patterns handed to the text matcher editors. applyFilters clears it at the
     * start of every run and then adds at most one entry: either the typed text or a
     * negative-lookahead pattern built from it.
     */
    private final List textFilterValues = new ArrayList<>();
    /**
     * Source list of the CompositeMatcherEditor built in refreshEvents. refreshEvents empties it,
     * so after a refresh every event shows until applyFilters or togglePreview fills it again,
     * whatever the filter boxes still display.
     */
    private final EventList activeMatchers = new BasicEventList();
    /**
     * Table model over filteredEvents. It is built with a thread proxy, so list changes reach
     * Swing on the event thread. refreshEvents registers this window as its listener, and
     * clearFilterBoxes removes that registration.
     */
    private AdvancedTableModel tableModel;
    /**
     * When true, applyFilters puts previewMarker first among the matchers. Only events that the
     * marker accepts then stay visible, on top of the other active filters. togglePreview flips
     * this flag.
     */
    boolean previewMode = false;
    /**
     * Static, so every window shares this one instance. applyFilters adds it in preview mode, and
     * togglePreview uses it alone when the previewResetsFilters preference is on.
     */
    private static final FlaggedMatcherEditor previewMarker = new FlaggedMatcherEditor();
    /**
     * Modal replace dialog, created once with this window. showReplaceDialog resets its scope
     * before each opening and reads its result fields after setVisible returns.
     */
    private final ReplaceDialog replaceDialog = new ReplaceDialog(this, true);
    /**
     * Copy/move dialog, recreated on every refreshEvents. showCopyMoveDialog reads its operation,
     * scope and shift settings once the modal dialog has closed.
     */
    private EventCopyDialog bulkEditDialog;
    /**
     * Colour chooser shared by setEventColor and setLastUsedColor. Both read applied and
     * selectedKey after it closes.
     */
    private ColorOptions colorChooserDialog;
    /**
     * The frame that closeWindow shows again as it hides this window.
     */
    final JFrame parentFrame;
    ColumnVisibility columnVisibility;
    /**
     * Re-entry guard for applyFilters; while it is set, a call returns at once. applyFilters swaps
     * combo box models and reselects their items, and Swing can fire those boxes' action listeners
     * during that work. The guard keeps such nested calls from rebuilding the filters partway
     * through a run.
     */
    boolean refreshing = false;
    /**
     * Preference node read by refreshEvents, restoreColumnWidths, showOptions, exportCsv and
     * applyCustomReminders, and flushed by exitApplication. It is a separate handle from
     * MellaNor.getPrefs(). Nothing in this class assigns it, so it must be set before
     * refreshEvents runs, or the htmlDescription lookup there throws NullPointerException.
     */
    Preferences preferences;
    /**
     * Worker for the current sync; each startSync replaces it.
     */
    private EventSyncWorker syncTask;
    private final String maskText = "***************";
    /**
     * Progress dialog of the most recent sync. Each startSync replaces it; being static, it can be
     * reached without a window reference.
     */
    public static SyncProgressDialog syncProgressDialog;
    /**
     * Completed copies, shown before the bracket in the Copied label. This class only zeroes it in
     * refreshEvents and displays it; the pending number in brackets comes from countCopied.
     */
    public int copiedCount;
    /**
     * Completed moves. Besides the Moved label, refreshCounters subtracts this from the service's
     * deleted count, and refreshEvents resets it to 0.
     */
    public int movedCount;
    /**
     * Completed edits, shown before the bracket in the Edited label and reset by refreshEvents;
     * the bracketed pending figure comes from countEdited.
     */
    public int editedCount;
    final List settingsListeners;
    /**
     * Set by downloadRepeatSeries to the modal dialog that follows its InstanceLoader.
     */
    RepeatFetchDialog progressDialog;
    /**
     * Empty until the first Set Event Color picks a colour; after that, setLastUsedColor reuses it.
     */
    private String lastUsedColorId = "";
    /**
     * Created on first use by showNewEventDialog or editSelectedEvent and reused after that.
     * showNewEventDialog passes null to load, while editSelectedEvent passes the chosen event.
     */
    private EventForm eventEditorDialog;
    /**
     * Row context menu. Each refreshEvents rebuilds it and installs it as the table's component
     * popup.
     */
    JPopupMenu rowPopupMenu;
    /**
     * Created by the first setTimezone call and reused by later calls.
     */
    private TimeZoneDialog timezoneDialog;
    /**
     * The lower-cased default locale, such as "en_us". Any other value switches the colour labels
     * to the "Colour" spelling in the constructor. It is also passed to EventTableFormat when the
     * table model is built.
     */
    public String localeName;
    private final int maxCalendarNameLength = 25;
    /**
     * Captured when the field initialiser runs, before initComponents. It is used to clear
     * highlight colours from buttons and boxes. A later look-and-feel change does not update it.
     */
    Color defaultBackground = UIManager.getColor("ComboBox.background");
    private JMenu colorMenu;
    private JMenu editMenu;
    private JMenu fileMenu;
    private JMenu helpMenu;
    private JMenu meetsMenu;
    private JMenu repeatsMenu;
    private JMenuItem addMeetsItem;
    private JComboBox allDayFilterBox;
    JButton applyButton;
    private JSplitPane mainSplitPane;
    private JLabel movedLabel;
    private JComboBox colorFilterBox;
    private JMenuItem convertSingleItem;
    JComboBox dateFilterTypeBox;
    JComboBox weekdayFilterBox;
    private JScrollPane logScroll;
    JTextArea logArea;
    private JButton deleteSelectedButton;
    private JButton deleteVisibleButton;
    private JButton newEventButton;
    JXDatePicker endDatePicker;
    public EventTable eventTable;
    private JComboBox busyFilterBox;
    private JPanel leftPanel;
    private JButton displayAllButton;
    private JButton replaceTextButton;
    private JButton copyMoveButton;
    private JButton backToCalendarsButton;
    private JButton filterButton;
    private JButton resetFiltersButton;
    /**
     * Its item order is the action number applyBulkAction switches on. Item 0 may read "Cancel",
     * and applyBulkAction puts "Edit Selected Events" back in that case.
     */
    JComboBox bulkActionBox;
    JComboBox dateRangeBox;
    JList calendarList;
    private JMenu viewMenu;
    private JMenu guestsMenu;
    private JMenu visibilityMenu;
    private JMenuBar menuBar;
    private JMenuItem optionsItem;
    private JMenuItem backupItem;
    JMenuItem downloadRepeatItem;
    private JMenuItem printItem;
    JMenuItem stripHtmlItem;
    private JMenuItem setEventColorItem;
    private JMenuItem setLastUsedColorItem;
    private JMenuItem restoreColorItem;
    private JMenuItem defaultColorItem;
    private JMenuItem saveToGoogleItem;
    private JMenuItem guestsCanModifyItem;
    private JMenuItem websiteItem;
    private JMenuItem guestsCannotModifyItem;
    private JMenuItem deleteGuestsItem;
    private JMenuItem restoreGuestsItem;
    private JMenuItem restoreGuestsModifyItem;
    private JMenuItem setFreeItem;
    private JMenuItem setBusyItem;
    private JMenuItem restoreBusyFreeItem;
    private JMenuItem setPrivateItem;
    private JMenuItem setPublicItem;
    private JMenuItem fullScreenItem;
    private JMenuItem checkUpdatesItem;
    private JMenuItem defaultPrivacyItem;
    private JMenuItem lightModeItem;
    private JMenuItem restorePrivacyItem;
    private JMenuItem showHideColumnsItem;
    private JMenuItem convertYearlyItem;
    private JMenuItem convertMonthlyItem;
    private JMenuItem convertWeeklyItem;
    private JMenuItem convertDailyItem;
    private JMenuItem darkModeItem;
    private JMenuItem newEventItem;
    private JMenuItem saveSpreadsheetItem;
    private JMenuItem findDuplicatesItem;
    private JMenuItem undoTextChangesItem;
    private JMenuItem editEventItem;
    private JMenuItem showHideLogItem;
    private JMenuItem setTimezoneItem;
    private JMenuItem clearLogItem;
    private JMenuItem setDefaultReminderItem;
    private JMenuItem setNoReminderItem;
    private JMenuItem undoReminderChangesItem;
    JMenuItem applyRemindersPresetItem;
    private JMenuItem howToUseItem;
    private JMenuItem writeReviewItem;
    private JMenuItem invertSelectionItem;
    private JMenuItem selectAllItem;
    JMenuItem openInGoogleItem;
    private JMenuItem exitItem;
    private JPanel actionPanel;
    private JPanel calendarPanel;
    private JPanel dateFilterPanel;
    private JPanel statusPanel;
    private JPanel filterPanel;
    private JScrollPane calendarScroll;
    private JPopupMenu.Separator visibilitySeparator;
    private JPopupMenu.Separator viewSeparator;
    private JSplitPane rootSplitPane;
    private JButton keepSelectedButton;
    private JButton keepVisibleButton;
    private JLabel deletedLabel;
    private JLabel eventsLabel;
    private JLabel editedLabel;
    private JLabel copiedLabel;
    private JScrollPane tableScroll;
    private JMenuItem cancelMeetsChangesItem;
    private JButton previewButton;
    private JComboBox otherFilterBox;
    private JMenuItem removeMeetsItem;
    private JMenuItem resetColumnsItem;
    JLabel selectedLabel;
    private JMenuItem restoreRruleItem;
    private JMenuItem setRepeatRruleItem;
    private JComboBox repeatFilterBox;
    JXDatePicker startDatePicker;
    private JButton saveButton;
    JComboBox textFilterTypeBox;
    private JComboBox textModeBox;
    JComboBox textFilterBox;
    JLabel visibleLabel;

    /**
     * Builds the window but loads no events. sortedEvents, filteredEvents and tableModel stay null
     * until refreshEvents runs, so filtering and counting methods must wait until then.
     */
    public MainWindow(MellaNor mainWindow) {
        this.parentFrame = mainWindow;
        // Registers SaveWindowStateTask as a JVM shutdown hook, so it also runs when
        // exitApplication calls System.exit. Each constructed window adds its own hook.
        Runtime.getRuntime().addShutdownHook(new Thread(new SaveWindowStateTask(this)));
        this.addWindowListener(new CloseWindowListener(this));
        this.settingsListeners = new ArrayList<>();
        // Makes SwingX month views use the spinning header handler. The key is set before
        // initComponents creates the two date pickers.
        UIManager.put("CalendarHeaderHandler", SpinningCalendarHeaderHandler.class.getName());
        // Requests anti-aliased text rendering from AWT and Swing.
        System.setProperty("awt.useSystemAAFontSettings", "on");
        System.setProperty("swing.aatext", "true");
        MellaNor.applyFont(new FontUIResource("Arial MS Unicode", Font.PLAIN, MellaNor.fontSize));
        // Creates every component field. The relabelling, listener wiring and sizing below all
        // dereference those fields, and they would throw NullPointerException if they ran earlier.
        this.initComponents();
        this.localeName = Locale.getDefault().toString().toLowerCase();
        // Only the exact locale "en_us" keeps US spelling. For example, "en_gb" or "de_de"
        // switches the colour labels and sets the first colour filter entry to "Any Colour".
        // refreshEvents keeps that entry as item 0.
        if (!this.localeName.equals("en_us")) {
            this.setLastUsedColorItem.setText("Set To Last Used Colour");
            this.restoreColorItem.setText("Restore Original Colour");
            this.defaultColorItem.setText("Set to Default Colour");
            this.setEventColorItem.setText("Set Event Colour");
            this.colorMenu.setText("Colour");
            this.colorFilterBox.setModel(new DefaultComboBoxModel<>(new String[]{"Any Colour"}));
        }
        // The colour chooser is built once, after initComponents, and stays for the life of the
        // window.
        this.colorChooserDialog = new ColorOptions(this, true);
        // Table mouse and key listeners are added only here. refreshEvents just swaps the table's
        // model, so repeated refreshes do not stack these two.
        this.eventTable.addMouseListener(new TableMouseListener(this));
        this.eventTable.addKeyListener(new TableKeyListener(this));
        if (MellaNor.isMac()) {
            this.exitItem.setVisible(false);
        } else {
            this.exitItem.setVisible(true);
        }
        // The preferred size comes from the saved EventWindowW and EventWindowH, defaulting to
        // 1024 by 621. pack below turns it into the actual size, and the 1024 by 621 minimum set
        // in initComponents bounds it.
        this.setPreferredSize(new Dimension(MellaNor.getPrefs().getInt("EventWindowW", 1024), MellaNor.getPrefs().getInt("EventWindowH", 621)));
        // logScroll starts visible, as Swing components are by default, so this first toggle hides
        // the log. It takes the log out of the split pane and sets the divider to 0.
        this.toggleLog();
        // Keeps the table's scroll pane at least 100 by 100 pixels when the split pane shares
        // space with the log.
        Dimension scrollPaneSize = new Dimension(100, 100);
        this.tableScroll.setMinimumSize(scrollPaneSize);
        // ALWAYS_UPDATE makes the caret follow every document change, including appends from
        // worker threads, so the log keeps scrolling to its newest line.
        DefaultCaret caret = (DefaultCaret) this.logArea.getCaret();
        caret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
        // pack sizes the frame to its preferred size before setLocationByPlatform lets the system
        // choose where it opens.
        this.pack();
        this.setLocationByPlatform(true);
    }

    /**
     * Gives Boolean columns a narrow fixed width range, then applies saved widths by view position
     * from the columnWidths preference. Both steps swallow every exception. A missing column or a
     * malformed list therefore leaves the remaining widths as they were, with no message.
     */
    private void restoreColumnWidths() {
        for (int column = 0; column < this.eventTable.getModel().getColumnCount(); ++column) {
            // Column classes are compared by their toString form, "class java.lang.Boolean". Only
            // those columns get 60 pixels preferred, within a range of 40 to 80.
            String columnClass = this.eventTable.getModel().getColumnClass(column).toString();
            // JTable.getColumn throws IllegalArgumentException when no column in the column model
            // has that identifier, for example one not currently shown. The empty catch moves on
            // to the next column.
            try {
                if (!columnClass.equals("class java.lang.Boolean")) continue;
                this.eventTable.getColumn(this.eventTable.getModel().getColumnName(column)).setPreferredWidth(60);
                this.eventTable.getColumn(this.eventTable.getModel().getColumnName(column)).setMinWidth(40);
                this.eventTable.getColumn(this.eventTable.getModel().getColumnName(column)).setMaxWidth(80);
            }
            catch (Exception exception) {}
        }
        // "[]" is both the default and what resetColumns stores, and it means no saved widths.
        // parseIntArray would read it as a single width of 0, so it is turned away here.
        String startColumnWidths = this.preferences.get("columnWidths", "[]");
        if (startColumnWidths == null || startColumnWidths.equals("[]")) {
            return;
        }
        try {
            // Entry i goes to the column at view position i. For example, "[200, 90]" sets the
            // first two shown columns to 200 and 90 pixels. If the list has more entries than the
            // view has columns, getColumnName throws, and the remaining entries are dropped.
            int[] columnWidths = MainWindow.parseIntArray(startColumnWidths);
            for (int column = 0; column < columnWidths.length; ++column) {
                this.eventTable.getColumn(this.eventTable.getColumnName(column)).setPreferredWidth(columnWidths[column]);
            }
        }
        catch (Exception exception) {
        }
    }

    /**
     * Rebuilds the whole list, filter and table pipeline from CalendarService, then rewires
     * everything that depends on it. It can run more than once; resetColumns calls it. Each run
     * discards the previous SortedList, FilterList, model, selection model and popup menu, zeroes
     * the done counters and starts with no filters in force.
     */
    public final void refreshEvents() {
        this.setIconImage(new ImageIcon(this.getClass().getResource("/gcaltoolkitnew.png")).getImage());
        // Cleared here; closeWindow sets the same flag back to true.
        MellaNor.setBusyFlag(false);
        this.copiedCount = 0;
        this.movedCount = 0;
        this.editedCount = 0;
        // A null comparator keeps the order refreshVisibleEvents returned until a header click
        // sorts.
        this.sortedEvents = new SortedList(CalendarService.refreshVisibleEvents(), null);
        this.activeMatchers.clear();
        this.colorFilterBox.setRenderer(new ColorCellRenderer(this));
        while (this.colorFilterBox.getItemCount() > 1) this.colorFilterBox.removeItemAt(1);
        for (String color : CalendarService.eventColors.values()) {
            this.colorFilterBox.addItem(color);
        }
        // Each refresh gets a fresh copy/move dialog, so choices left in the old one are gone.
        this.bulkEditDialog = new EventCopyDialog(this, true);
        // activeMatchers holds matcher editors, not events. Its contents define the active filters.
        // applyFilters and togglePreview change filtering only by replacing what is in this list.
        CompositeMatcherEditor matchers = new CompositeMatcherEditor(this.activeMatchers);
        // In AND mode an event is shown only when every editor in activeMatchers accepts it; an
        // empty list accepts every event.
        matchers.setMode(CompositeMatcherEditor.AND);
        this.filteredEvents = new FilterList(this.sortedEvents, matchers);
        // The thread-proxy model delivers list changes on the Swing event thread. This matters
        // because most filters are wrapped in ThreadedMatcherEditor and may finish filtering on
        // another thread. EventTableFormat supplies the column names and cell values.
        this.tableModel = GlazedListsSwing.eventTableModelWithThreadProxyList(this.filteredEvents, new EventTableFormat(this.localeName));
        this.eventTable.setModel(this.tableModel);
        // The selection model is tied to filteredEvents, so selections follow their rows as the
        // list changes under them.
        EventSelectionModel eventSelectionModel = new EventSelectionModel(this.filteredEvents);
        this.eventTable.setSelectionModel(eventSelectionModel);
        // Header clicks reorder sortedEvents, beneath the filter, instead of installing a JTable
        // row sorter. This is what keeps view row numbers equal to filteredEvents indexes for
        // every bulk method.
        TableComparatorChooser.install(this.eventTable, this.sortedEvents, TableComparatorChooser.SINGLE_COLUMN);
        DefaultListModel model = new DefaultListModel<>();
        // If two calendars share the same first 25 characters, they appear as two equal entries.
        // applyFilters then keeps both calendars when either entry is selected.
        for (int calendarIndex : CalendarService.getSelectedCalendars()) {
            CalendarInfo entry = CalendarService.getCalendars().get(calendarIndex);
            String name = entry.calendarName;
            // Names longer than maxCalendarNameLength are cut, so a 30-character name shows its first 25
            // characters. applyFilters repeats this cut to map list entries back to calendars, and
            // the two must stay in step.
            if (name.length() > this.maxCalendarNameLength) {
                name = name.substring(0, this.maxCalendarNameLength);
            }
            model.addElement(name);
        }
        this.calendarList.setModel(model);
        // Every entry starts selected, so no calendar is filtered out. With an empty list the
        // selection is left alone, because there is no row to select.
        int lastIndex = this.calendarList.getModel().getSize() - 1;
        if (lastIndex >= 0) {
            this.calendarList.setSelectionInterval(0, lastIndex);
        }
        this.calendarList.addListSelectionListener(new CalendarFilterListener(this));
        // The row popup is rebuilt on each refresh with four items and set as the table's
        // component popup, so a right-click on a row shows it.
        this.rowPopupMenu = new JPopupMenu();
        JMenuItem openInGoogleItem = new JMenuItem("Open in Google Calendar");
        openInGoogleItem.addActionListener(new OpenInGoogleListener(this));
        JMenuItem downloadItem = new JMenuItem("Download Repeat Series");
        downloadItem.addActionListener(new DownloadRepeatListener(this));
        JMenuItem openMeetItem = new JMenuItem("Open Meet in Browser");
        openMeetItem.addActionListener(new OpenMeetListener(this));
        JMenuItem editItem = new JMenuItem("Edit Event...");
        editItem.addActionListener(new EventPanelEditEventListener(this));
        this.rowPopupMenu.add(openInGoogleItem);
        this.rowPopupMenu.add(downloadItem);
        this.rowPopupMenu.add(openMeetItem);
        this.rowPopupMenu.add(editItem);
        this.rowPopupMenu.addPopupMenuListener(new TablePopupMenuListener(this));
        this.eventTable.setComponentPopupMenu(this.rowPopupMenu);
        this.eventsLabel.setText("Events: " + String.valueOf(this.sortedEvents.size()));
        // Counters are refreshed once now. The listener added next keeps them current on every
        // later table model change.
        this.refreshCounters();
        this.eventTable.getModel().addTableModelListener(this);
        // Zoomable month views let the header step out to a wider year view.
        this.startDatePicker.getMonthView().setZoomable(true);
        this.endDatePicker.getMonthView().setZoomable(true);
        this.startDatePicker.addActionListener(new StartDateListener(this));
        this.endDatePicker.addActionListener(new EndDateListener(this));
        // Both pickers display and parse dates with CalendarService.dateFormat.
        this.startDatePicker.setFormats(CalendarService.dateFormat);
        this.endDatePicker.setFormats(CalendarService.dateFormat);
        this.editMenu.addMenuListener(new EventMenuListener(this));
        // A new ColumnVisibility for each refresh, bound to the table as it now stands.
        this.columnVisibility = new ColumnVisibility(this.eventTable);
        // With htmlDescription on, the default, Title, Description and Location use
        // HtmlCellEditor, and RRule gets its own editor. Otherwise all four get the table's
        // default editor for JLabel. JTable registers no editor for JLabel itself, so it walks up
        // the class chain to the generic editor for Object.
        boolean htmlDescription = this.preferences.getBoolean("htmlDescription", true);
        if (htmlDescription) {
            this.eventTable.getColumn("Description").setCellEditor(new HtmlCellEditor("Description"));
            this.eventTable.getColumn("RRule").setCellEditor(new RRuleCellEditor());
            this.eventTable.getColumn("Location").setCellEditor(new HtmlCellEditor("Location"));
            this.eventTable.getColumn("Title").setCellEditor(new HtmlCellEditor("Title"));
        } else {
            this.eventTable.getColumn("Description").setCellEditor(this.eventTable.getDefaultEditor(JLabel.class));
            this.eventTable.getColumn("RRule").setCellEditor(this.eventTable.getDefaultEditor(JLabel.class));
            this.eventTable.getColumn("Location").setCellEditor(this.eventTable.getDefaultEditor(JLabel.class));
            this.eventTable.getColumn("Title").setCellEditor(this.eventTable.getDefaultEditor(JLabel.class));
        }
        // Hidden columns are stored as a list such as "[1, 2, 3]". A saved value of two characters
        // or fewer, such as "[]", falls back to the built-in default list. The saved list is
        // sorted before use; the default is passed as written.
        String startColumns = MellaNor.getPrefs().get("hiddenColumns", "[1, 2, 3, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 21, 22]");
        if (startColumns.length() > 2) {
            int[] hidden = MainWindow.parseIntArray(startColumns);
            Arrays.sort(hidden);
            this.columnVisibility.setHiddenColumns(hidden);
        } else {
            int[] defaultHidden = MainWindow.parseIntArray("[1, 2, 3, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 21, 22]");
            this.columnVisibility.setHiddenColumns(defaultHidden);
        }
        // Pins the Title column in ColumnVisibility, identified by its model index rather than its
        // view position.
        int[] indexes = new int[]{this.eventTable.getColumn("Title").getModelIndex()};
        this.columnVisibility.pinnedColumns = indexes;
        this.eventTable.getTableHeader().setToolTipText("Click headers to sort columns, right-click to customize display & spreadsheets");
        MainWindow.updateAllUi();
        // updateAllUi gives the text box a new editor, so the Enter listener goes on after it,
        // and moves to the new editor that each later look-and-feel change gives it.
        SearchFieldKeyListener searchListener = new SearchFieldKeyListener(this);
        this.textFilterBox.getEditor().getEditorComponent().addKeyListener(searchListener);
        this.textFilterBox.addPropertyChangeListener("editor", evt -> {
            if (evt.getNewValue() != null) ((ComboBoxEditor) evt.getNewValue()).getEditorComponent().addKeyListener(searchListener);
        });
        // Widths are restored after updateAllUi, which can repack windows, and before the column
        // order below is rebuilt.
        this.restoreColumnWidths();
        // columnIndexes lists model indexes in view order. It is applied only when its length
        // equals the current view column count. For example, with six columns shown and the
        // default "[0, 4, 5, 6, 17, 18]", those model columns are laid out left to right in that
        // order.
        String columnIndexes = MellaNor.getPrefs().get("columnIndexes", "[0, 4, 5, 6, 17, 18]");
        int[] newColumnList = MainWindow.parseIntArray(columnIndexes);
        if (newColumnList.length == this.eventTable.getColumnCount()) {
            JTable table = this.eventTable;
            TableColumnModel columnModel = table.getColumnModel();
            TableColumn[] columns = new TableColumn[newColumnList.length];
            for (int i = 0; i < columns.length; ++i) {
                // A saved index that is not in the view converts to -1, and its slot stays null.
                // All columns are then removed and only the found ones are re-added, so a shown
                // column missing from the list drops out of the view.
                if (table.convertColumnIndexToView(newColumnList[i]) < 0) continue;
                columns[i] = columnModel.getColumn(table.convertColumnIndexToView(newColumnList[i]));
            }
            // Every column is removed, and the kept TableColumn objects are added back in the
            // saved order. Reusing the same objects keeps their widths and cell editors.
            while (columnModel.getColumnCount() > 0) {
                columnModel.removeColumn(columnModel.getColumn(0));
            }
            for (int i = 0; i < columns.length; ++i) {
                if (columns[i] == null) continue;
                columnModel.addColumn(columns[i]);
            }
            table.setColumnModel(columnModel);
        }
        // Row height is fontSize times rowHeight, with the cast to int dropping any fraction.
        this.eventTable.setRowHeight((int) (MellaNor.fontSize * MellaNor.rowHeight));
    }

    /**
     * Fetches instances for the selected rows on an InstanceLoader worker, handing it the row
     * numbers and two empty lists. The table is disabled first, and this method does not re-enable
     * it. The worker must start before the modal dialog opens, because setVisible blocks here
     * until that dialog closes.
     */
    void downloadRepeatSeries() {
        this.eventTable.setEnabled(false);
        int[] rows = this.eventTable.getSelectedRows();
        ArrayList allInstances = new ArrayList<>();
        ArrayList fetchedSeries = new ArrayList<>();
        InstanceLoader loader = new InstanceLoader(this, rows, allInstances, fetchedSeries);
        this.progressDialog = new RepeatFetchDialog(this, loader, true, rows.length);
        this.progressDialog.setLocationRelativeTo(this);
        loader.execute();
        this.progressDialog.setVisible(true);
    }

    /**
     * Parses the text Arrays.toString produces, such as "[0, 4, 5]", into {0, 4, 5}. Entries must
     * be separated by exactly a comma and a space: "[0,4]" leaves "0,4" as one entry, and
     * Integer.parseInt throws NumberFormatException. Empty entries stay 0, so "[]" yields {0}.
     * Callers test for "[]" or a short string first where that matters.
     */
    private static int[] parseIntArray(String csvString) {
        String[] csvList = csvString.replace("[", "").replace("]", "").split(", ");
        int[] intList = new int[csvList.length];
        for (int i = 0; i < intList.length; ++i) {
            if ("".equals(csvList[i])) continue;
            intList[i] = Integer.parseInt(csvList[i]);
        }
        return intList;
    }

    /**
     * Any change to the table model, whether an edit, a filter change or a list update, recounts
     * the labels. Each recount loops over all loaded events several times.
     */
    @Override
    public final void tableChanged(TableModelEvent tme) {
        this.refreshCounters();
    }

    /**
     * Creates and lays out every widget and menu, and binds each control to a listener object that
     * calls back into this window. Several combo boxes have an item order that other code relies
     * on: applyBulkAction and applyFilters switch on selected indexes. Reordering entries here
     * changes which action or filter runs.
     */
    private void initComponents() {
        this.rootSplitPane = new JSplitPane();
        this.leftPanel = new JPanel();
        this.actionPanel = new JPanel();
        this.deleteVisibleButton = new JButton();
        this.keepSelectedButton = new JButton();
        this.deleteSelectedButton = new JButton();
        this.keepVisibleButton = new JButton();
        this.newEventButton = new JButton();
        this.replaceTextButton = new JButton();
        this.applyButton = new JButton();
        this.bulkActionBox = new JComboBox<>();
        this.copyMoveButton = new JButton();
        this.visibleLabel = new JLabel();
        this.selectedLabel = new JLabel();
        this.colorFilterBox = new JComboBox<>();
        this.calendarPanel = new JPanel();
        this.calendarScroll = new JScrollPane();
        this.calendarList = new JList<>();
        this.displayAllButton = new JButton();
        this.backToCalendarsButton = new JButton();
        this.dateFilterPanel = new JPanel();
        this.startDatePicker = new JXDatePicker();
        this.endDatePicker = new JXDatePicker();
        this.dateFilterTypeBox = new JComboBox<>();
        this.textModeBox = new JComboBox<>();
        this.textFilterTypeBox = new JComboBox<>();
        this.filterButton = new JButton();
        this.textFilterBox = new JComboBox<>();
        this.resetFiltersButton = new JButton();
        this.weekdayFilterBox = new JComboBox<>();
        this.dateRangeBox = new JComboBox<>();
        this.statusPanel = new JPanel();
        this.editedLabel = new JLabel();
        this.saveButton = new JButton();
        this.eventsLabel = new JLabel();
        this.deletedLabel = new JLabel();
        this.previewButton = new JButton();
        this.copiedLabel = new JLabel();
        this.movedLabel = new JLabel();
        this.filterPanel = new JPanel();
        this.repeatFilterBox = new JComboBox<>();
        this.allDayFilterBox = new JComboBox<>();
        this.busyFilterBox = new JComboBox<>();
        this.otherFilterBox = new JComboBox<>();
        this.mainSplitPane = new JSplitPane();
        this.tableScroll = new JScrollPane();
        this.eventTable = new EventTable(this);
        this.logScroll = new JScrollPane();
        this.logArea = new JTextArea();
        this.menuBar = new JMenuBar();
        this.fileMenu = new JMenu();
        this.backupItem = new JMenuItem();
        this.openInGoogleItem = new JMenuItem();
        this.saveToGoogleItem = new JMenuItem();
        this.saveSpreadsheetItem = new JMenuItem();
        this.printItem = new JMenuItem();
        this.exitItem = new JMenuItem();
        this.editMenu = new JMenu();
        this.newEventItem = new JMenuItem();
        this.editEventItem = new JMenuItem();
        this.findDuplicatesItem = new JMenuItem();
        this.selectAllItem = new JMenuItem();
        this.invertSelectionItem = new JMenuItem();
        this.setTimezoneItem = new JMenuItem();
        this.stripHtmlItem = new JMenuItem();
        this.setDefaultReminderItem = new JMenuItem();
        this.applyRemindersPresetItem = new JMenuItem();
        this.setNoReminderItem = new JMenuItem();
        this.undoReminderChangesItem = new JMenuItem();
        this.undoTextChangesItem = new JMenuItem();
        this.optionsItem = new JMenuItem();
        this.repeatsMenu = new JMenu();
        this.downloadRepeatItem = new JMenuItem();
        this.convertSingleItem = new JMenuItem();
        this.convertYearlyItem = new JMenuItem();
        this.convertMonthlyItem = new JMenuItem();
        this.convertWeeklyItem = new JMenuItem();
        this.convertDailyItem = new JMenuItem();
        this.restoreRruleItem = new JMenuItem();
        this.setRepeatRruleItem = new JMenuItem();
        this.visibilityMenu = new JMenu();
        this.setBusyItem = new JMenuItem();
        this.setFreeItem = new JMenuItem();
        this.restoreBusyFreeItem = new JMenuItem();
        this.visibilitySeparator = new JPopupMenu.Separator();
        this.setPrivateItem = new JMenuItem();
        this.setPublicItem = new JMenuItem();
        this.defaultPrivacyItem = new JMenuItem();
        this.restorePrivacyItem = new JMenuItem();
        this.guestsMenu = new JMenu();
        this.guestsCanModifyItem = new JMenuItem();
        this.guestsCannotModifyItem = new JMenuItem();
        this.restoreGuestsModifyItem = new JMenuItem();
        this.deleteGuestsItem = new JMenuItem();
        this.restoreGuestsItem = new JMenuItem();
        this.meetsMenu = new JMenu();
        this.removeMeetsItem = new JMenuItem();
        this.addMeetsItem = new JMenuItem();
        this.cancelMeetsChangesItem = new JMenuItem();
        this.colorMenu = new JMenu();
        this.setEventColorItem = new JMenuItem();
        this.defaultColorItem = new JMenuItem();
        this.setLastUsedColorItem = new JMenuItem();
        this.restoreColorItem = new JMenuItem();
        this.viewMenu = new JMenu();
        this.resetColumnsItem = new JMenuItem();
        this.viewSeparator = new JPopupMenu.Separator();
        this.showHideColumnsItem = new JMenuItem();
        this.showHideLogItem = new JMenuItem();
        this.clearLogItem = new JMenuItem();
        this.lightModeItem = new JMenuItem();
        this.darkModeItem = new JMenuItem();
        this.fullScreenItem = new JMenuItem();
        this.helpMenu = new JMenu();
        this.websiteItem = new JMenuItem();
        this.howToUseItem = new JMenuItem();
        this.writeReviewItem = new JMenuItem();
        this.checkUpdatesItem = new JMenuItem();
        this.setTitle("MellaNor");
        this.setBounds(0, 0, MellaNor.getPrefs().getInt("EventWindowW", 1024), MellaNor.getPrefs().getInt("EventWindowH", 621));
        // The window cannot shrink below 1024 by 621, whatever size was saved.
        this.setMinimumSize(new Dimension(1024, 621));
        this.setSize(new Dimension(1024, 621));
        // A zero-size, disabled divider makes the root split fixed. The filter panels sit above
        // the table and log, and the user cannot drag between them.
        this.rootSplitPane.setDividerSize(0);
        this.rootSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        this.rootSplitPane.setEnabled(false);
        this.rootSplitPane.setFocusTraversalKeysEnabled(false);
        this.rootSplitPane.setFocusable(false);
        this.rootSplitPane.setOpaque(false);
        this.deleteVisibleButton.setText("Delete Visible");
        this.deleteVisibleButton.setToolTipText("delete all visible events");
        this.deleteVisibleButton.addActionListener(new DeleteVisibleListener(this));
        this.keepSelectedButton.setText("Keep Selected");
        this.keepSelectedButton.setToolTipText("keep highlighted events");
        this.keepSelectedButton.addActionListener(new KeepSelectedListener(this));
        this.deleteSelectedButton.setText("Delete Selected");
        this.deleteSelectedButton.setToolTipText("Delete all selected events");
        this.deleteSelectedButton.addActionListener(new DeleteSelectedListener(this));
        this.keepVisibleButton.setText("Keep Visible");
        this.keepVisibleButton.setToolTipText("Do not delete all visible events");
        this.keepVisibleButton.addActionListener(new KeepVisibleListener(this));
        this.newEventButton.setText("New Event...");
        this.newEventButton.setToolTipText("Create a new  event in Google Calendar");
        this.newEventButton.addActionListener(new NewEventListener(this));
        this.replaceTextButton.setText("Replace Text...");
        this.replaceTextButton.setToolTipText("open the replace window");
        this.replaceTextButton.addActionListener(new ReplaceTextListener(this));
        this.applyButton.setText("Apply");
        this.applyButton.setToolTipText("apply the selected action to highlighted events");
        this.applyButton.addActionListener(new ApplyBulkActionListener(this));
        this.bulkActionBox.setMaximumRowCount(30);
        // The item index is the action number: 1 restores the original attachments, 2 deletes
        // attachments, 3 cancels pending copies and 4 cancels pending moves. Index 0 has no case
        // in applyBulkAction and runs nothing.
        this.bulkActionBox.setModel(new DefaultComboBoxModel<String>(new String[]{"Edit Selected Events", "Original Attachments", "Delete Attachments", "Cancel Copies", "Cancel Moves"}));
        this.bulkActionBox.setToolTipText("select an action for highlighted events only");
        this.bulkActionBox.setMinimumSize(new Dimension(186, 26));
        this.bulkActionBox.setName("");
        this.bulkActionBox.setPreferredSize(new Dimension(186, 26));
        this.bulkActionBox.addPopupMenuListener(new MenuPopupListener(this));
        this.bulkActionBox.addActionListener(new EditCancelListener(this));
        this.copyMoveButton.setText("Copy/Move...");
        this.copyMoveButton.setToolTipText("open the copy/move window");
        this.copyMoveButton.addActionListener(new CopyMoveListener(this));
        this.visibleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.visibleLabel.setText("Visible: ");
        this.selectedLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.selectedLabel.setText("Selected: ");
        this.colorFilterBox.setMaximumRowCount(24);
        // Item 0 is the no-colour-filter entry; refreshEvents appends the loaded colour codes
        // after it.
        this.colorFilterBox.setModel(new DefaultComboBoxModel<String>(new String[]{"All Colors"}));
        this.colorFilterBox.addActionListener(new ColorFilterListener(this));
        GroupLayout actionPanelLayout = new GroupLayout(this.actionPanel);
        this.actionPanel.setLayout(actionPanelLayout);
        actionPanelLayout.setHorizontalGroup(actionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, actionPanelLayout.createSequentialGroup().addComponent(this.bulkActionBox, -2, 198, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE).addComponent(this.applyButton)).addGroup(actionPanelLayout.createSequentialGroup().addGroup(actionPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(this.keepVisibleButton, GroupLayout.Alignment.LEADING, -1, -1, Short.MAX_VALUE).addGroup(actionPanelLayout.createSequentialGroup().addContainerGap().addComponent(this.visibleLabel, -1, -1, Short.MAX_VALUE)).addComponent(this.deleteVisibleButton, GroupLayout.Alignment.LEADING, -1, -1, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(actionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.deleteSelectedButton, -1, -1, Short.MAX_VALUE).addComponent(this.keepSelectedButton, -1, -1, Short.MAX_VALUE).addGroup(actionPanelLayout.createSequentialGroup().addComponent(this.selectedLabel, -1, -1, Short.MAX_VALUE).addContainerGap()))).addGroup(GroupLayout.Alignment.TRAILING, actionPanelLayout.createSequentialGroup().addGroup(actionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(this.replaceTextButton, -1, -1, Short.MAX_VALUE).addComponent(this.colorFilterBox, 0, -1, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE).addGroup(actionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(this.copyMoveButton, -1, -1, Short.MAX_VALUE).addComponent(this.newEventButton, -1, -1, Short.MAX_VALUE))));
        actionPanelLayout.setVerticalGroup(actionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(actionPanelLayout.createSequentialGroup().addContainerGap().addGroup(actionPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.deleteVisibleButton).addComponent(this.deleteSelectedButton)).addGap(4, 4, 4).addGroup(actionPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.keepSelectedButton).addComponent(this.keepVisibleButton)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(actionPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.visibleLabel).addComponent(this.selectedLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE).addGroup(actionPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.bulkActionBox, -2, -1, -2).addComponent(this.applyButton)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(actionPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.replaceTextButton).addComponent(this.copyMoveButton)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(actionPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.newEventButton).addComponent(this.colorFilterBox, -2, -1, -2))));
        this.keepSelectedButton.getAccessibleContext().setAccessibleDescription("Do not delete highlighted events");
        this.calendarScroll.setViewportView(null);
        // A placeholder model; refreshEvents replaces it with this session's calendar names.
        this.calendarList.setModel(new ItemListModel(this));
        this.calendarList.setToolTipText("This is the list of the calendars you have downloaded");
        this.calendarScroll.setViewportView(this.calendarList);
        this.displayAllButton.setText("Display All");
        this.displayAllButton.setToolTipText("select all calendars in the list above");
        this.displayAllButton.setAlignmentY(Component.TOP_ALIGNMENT);
        this.displayAllButton.addActionListener(new DisplayAllListener(this));
        this.backToCalendarsButton.setText("Back To Calendars");
        this.backToCalendarsButton.addActionListener(new BackToCalendarsListener(this));
        GroupLayout calendarPanelLayout = new GroupLayout(this.calendarPanel);
        this.calendarPanel.setLayout(calendarPanelLayout);
        calendarPanelLayout.setHorizontalGroup(calendarPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, calendarPanelLayout.createSequentialGroup().addContainerGap().addGroup(calendarPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(this.backToCalendarsButton, -1, 173, Short.MAX_VALUE).addComponent(this.displayAllButton, GroupLayout.Alignment.LEADING, -1, -1, Short.MAX_VALUE).addComponent(this.calendarScroll, GroupLayout.Alignment.LEADING)).addContainerGap()));
        calendarPanelLayout.setVerticalGroup(calendarPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(calendarPanelLayout.createSequentialGroup().addComponent(this.backToCalendarsButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.calendarScroll, -2, 140, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.displayAllButton).addContainerGap()));
        this.startDatePicker.setToolTipText("choose a starting date");
        this.startDatePicker.addActionListener(new StartDateNoOpListener(this));
        this.endDatePicker.setToolTipText("choose an end date");
        this.endDatePicker.addActionListener(new EndDateNoOpListener(this));
        // In applyFilters, indexes 1, 2 and 3 filter on the start, created and modified dates.
        // Index 0 leaves dates unfiltered unless a weekday is chosen.
        this.dateFilterTypeBox.setModel(new DefaultComboBoxModel<String>(new String[]{"No Date Filter", "Start Date", "Created Date", "Modified Date"}));
        this.dateFilterTypeBox.setToolTipText("enable/disable date filtering");
        this.dateFilterTypeBox.addActionListener(new DateFilterListener(this));
        // applyFilters matches these entries by their exact text, so changing a label here needs
        // the same change in its switch.
        this.textModeBox.setModel(new DefaultComboBoxModel<String>(new String[]{"Case Insensitive", "Case Sensitive", "Regular Expression"}));
        this.textModeBox.addActionListener(new TextModeListener(this));
        this.textFilterTypeBox.setMaximumRowCount(20);
        // applyFilters chooses the text matcher by these exact strings; an entry with no matching
        // case adds no text filter. The four "Not in" entries and "Nowhere" build negative
        // patterns instead of plain searches.
        this.textFilterTypeBox.setModel(new DefaultComboBoxModel<String>(new String[]{"No Text Filtering", "Title", "Description", "Location", "Guest List", "Anywhere", "Not in Title", "Not in Description", "Not in Location", "Not in Guest List", "Nowhere"}));
        this.textFilterTypeBox.setToolTipText("enable/disable text filtering");
        this.textFilterTypeBox.addActionListener(new TextFilterTypeColorListener(this));
        this.filterButton.setText("Filter");
        this.filterButton.setToolTipText("Apply the above filtering to events");
        this.filterButton.addActionListener(new ValidateFiltersListener(this));
        // Editable, so the user can type a search. validateFilters inserts each applied search at
        // the top of the list as history.
        this.textFilterBox.setEditable(true);
        this.textFilterBox.setMaximumSize(new Dimension(152, 26));
        this.textFilterBox.setMinimumSize(new Dimension(152, 26));
        this.textFilterBox.setPreferredSize(new Dimension(152, 26));
        this.resetFiltersButton.setText("Reset");
        this.resetFiltersButton.setToolTipText("Clear the Date and Text filters above");
        this.resetFiltersButton.addActionListener(new ClearFilterSelectionsListener(this));
        this.weekdayFilterBox.setMaximumRowCount(12);
        // Indexes 1 to 7 equal Calendar.SUNDAY through Calendar.SATURDAY, which are 1 to 7, so
        // applyFilters uses the index itself as the weekday. Index 8 expands to Monday through
        // Friday, and index 9 to Sunday and Saturday.
        this.weekdayFilterBox.setModel(new DefaultComboBoxModel<String>(new String[]{"Any Day", "Sundays", "Mondays", "Tuesdays", "Wednesdays", "Thursdays", "Fridays", "Saturdays", "Only Weekdays", "Only Weekends"}));
        this.weekdayFilterBox.setToolTipText("enable/disable date filtering");
        this.weekdayFilterBox.addActionListener(new WeekdayFilterListener(this));
        // The index is passed to DateRangeMatcherEditor as its mode. validateFilters requires an
        // end date for Between (0) and Outside (3), but not for Before (1) or After (2).
        this.dateRangeBox.setModel(new DefaultComboBoxModel<String>(new String[]{"Between", "Before", "After", "Outside"}));
        this.dateRangeBox.addActionListener(new DateRangeListener(this));
        GroupLayout dateFilterPanelLayout = new GroupLayout(this.dateFilterPanel);
        this.dateFilterPanel.setLayout(dateFilterPanelLayout);
        dateFilterPanelLayout.setHorizontalGroup(dateFilterPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(dateFilterPanelLayout.createSequentialGroup().addContainerGap().addGroup(dateFilterPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(dateFilterPanelLayout.createSequentialGroup().addComponent(this.weekdayFilterBox, 0, -1, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.filterButton, -1, -1, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.resetFiltersButton, -1, -1, Short.MAX_VALUE)).addGroup(dateFilterPanelLayout.createSequentialGroup().addGroup(dateFilterPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(this.endDatePicker, -1, -1, Short.MAX_VALUE).addGroup(GroupLayout.Alignment.LEADING, dateFilterPanelLayout.createSequentialGroup().addComponent(this.dateFilterTypeBox, -2, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.dateRangeBox, 0, -1, Short.MAX_VALUE)).addComponent(this.startDatePicker, GroupLayout.Alignment.LEADING, -1, -1, Short.MAX_VALUE)).addGroup(dateFilterPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(dateFilterPanelLayout.createSequentialGroup().addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(dateFilterPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.textModeBox, 0, 161, Short.MAX_VALUE).addComponent(this.textFilterTypeBox, 0, -1, Short.MAX_VALUE))).addGroup(GroupLayout.Alignment.TRAILING, dateFilterPanelLayout.createSequentialGroup().addGap(8, 8, 8).addComponent(this.textFilterBox, -2, -1, -2))))).addGap(6, 6, 6)));
        dateFilterPanelLayout.setVerticalGroup(dateFilterPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(dateFilterPanelLayout.createSequentialGroup().addContainerGap().addGroup(dateFilterPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.dateFilterTypeBox, -2, -1, -2).addComponent(this.textFilterTypeBox, -2, -1, -2).addComponent(this.dateRangeBox, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(dateFilterPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.startDatePicker, -2, -1, -2).addComponent(this.textModeBox, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(dateFilterPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.endDatePicker, -2, -1, -2).addComponent(this.textFilterBox, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(dateFilterPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(dateFilterPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.filterButton).addComponent(this.weekdayFilterBox, -2, -1, -2)).addComponent(this.resetFiltersButton, -2, 32, -2)).addContainerGap(-1, Short.MAX_VALUE)));
        dateFilterPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[]{this.filterButton, this.resetFiltersButton});
        this.editedLabel.setFont(this.editedLabel.getFont().deriveFont(this.editedLabel.getFont().getStyle() | Font.BOLD, (float) (this.editedLabel.getFont().getSize() - 1)));
        this.editedLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        this.editedLabel.setIcon(new ImageIcon(this.getClass().getResource("/editedited.png")));
        this.editedLabel.setText("Edited");
        this.editedLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        this.saveButton.setFont(this.saveButton.getFont().deriveFont(this.saveButton.getFont().getSize() + 2.0f));
        this.saveButton.setForeground(Color.WHITE);
        this.saveButton.setText("Save");
        this.saveButton.setToolTipText("Apply Changes to Google Calendar");
        this.saveButton.setActionCommand("");
        // Starts disabled. refreshCounters enables it, together with Preview, once any pending
        // change exists.
        this.saveButton.setEnabled(false);
        this.saveButton.setMargin(new Insets(2, 2, 2, 2));
        this.saveButton.addActionListener(new SaveButtonListener(this));
        this.eventsLabel.setFont(this.eventsLabel.getFont().deriveFont(this.eventsLabel.getFont().getStyle() | Font.BOLD, (float) (this.eventsLabel.getFont().getSize() - 1)));
        this.eventsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        this.eventsLabel.setIcon(new ImageIcon(this.getClass().getResource("/eventstotal.png")));
        this.eventsLabel.setText("Events");
        this.eventsLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        this.deletedLabel.setFont(this.deletedLabel.getFont().deriveFont(this.deletedLabel.getFont().getStyle() | Font.BOLD, (float) (this.deletedLabel.getFont().getSize() - 1)));
        this.deletedLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        this.deletedLabel.setIcon(new ImageIcon(this.getClass().getResource("/deletedeleted.png")));
        this.deletedLabel.setText("Deleted");
        this.deletedLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        this.previewButton.setFont(this.previewButton.getFont().deriveFont(this.previewButton.getFont().getSize() + 1.0f));
        this.previewButton.setText("Preview");
        this.previewButton.setToolTipText("preview changes that will made to Google Calendar (may still be filtered!)");
        this.previewButton.setMargin(new Insets(2, 2, 2, 2));
        this.previewButton.addActionListener(new PreviewButtonListener(this));
        this.copiedLabel.setFont(this.copiedLabel.getFont().deriveFont(this.copiedLabel.getFont().getStyle() | Font.BOLD, (float) (this.copiedLabel.getFont().getSize() - 1)));
        this.copiedLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        this.copiedLabel.setIcon(new ImageIcon(this.getClass().getResource("/copycopied.png")));
        this.copiedLabel.setText("Copied");
        this.copiedLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        this.movedLabel.setFont(this.movedLabel.getFont().deriveFont(this.movedLabel.getFont().getStyle() | Font.BOLD, (float) (this.movedLabel.getFont().getSize() - 1)));
        this.movedLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        this.movedLabel.setIcon(new ImageIcon(this.getClass().getResource("/movemoved.png")));
        this.movedLabel.setText("Moved");
        this.movedLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        GroupLayout statusPanelLayout = new GroupLayout(this.statusPanel);
        this.statusPanel.setLayout(statusPanelLayout);
        statusPanelLayout.setHorizontalGroup(statusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(statusPanelLayout.createSequentialGroup().addGap(0, 0, 0).addGroup(statusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.eventsLabel, GroupLayout.Alignment.TRAILING, -1, -1, Short.MAX_VALUE).addComponent(this.movedLabel, GroupLayout.Alignment.TRAILING, -1, -1, Short.MAX_VALUE).addComponent(this.copiedLabel, GroupLayout.Alignment.TRAILING, -1, -1, Short.MAX_VALUE).addComponent(this.editedLabel, -1, -1, Short.MAX_VALUE).addComponent(this.deletedLabel, -1, 128, Short.MAX_VALUE).addComponent(this.previewButton, -1, -1, Short.MAX_VALUE).addComponent(this.saveButton, -1, -1, Short.MAX_VALUE)).addContainerGap()));
        statusPanelLayout.setVerticalGroup(statusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, statusPanelLayout.createSequentialGroup().addContainerGap().addComponent(this.eventsLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.deletedLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.editedLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.copiedLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.movedLabel).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.previewButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.saveButton, -1, -1, Short.MAX_VALUE)));
        this.filterPanel.setPreferredSize(new Dimension(360, 58));
        // For the repeat, all-day, busy and other boxes, index 0 means no filter. While a filter
        // is active, applyFilters replaces the label at index 0 with "Cancel".
        this.repeatFilterBox.setModel(new DefaultComboBoxModel<String>(new String[]{"Singles & Repeats", "Singles Only", "Repeats Only"}));
        this.repeatFilterBox.setToolTipText("display singles, repeats or both");
        this.repeatFilterBox.setMinimumSize(new Dimension(139, 26));
        this.repeatFilterBox.setPreferredSize(new Dimension(80, 26));
        this.repeatFilterBox.addActionListener(new PropertyFilterListener(this));
        this.allDayFilterBox.setModel(new DefaultComboBoxModel<String>(new String[]{"All Day & Timed", "All Day Only", "Timed Only"}));
        this.allDayFilterBox.setToolTipText("display all day, timed, events with guests, events without guests");
        this.allDayFilterBox.setMinimumSize(new Dimension(130, 26));
        this.allDayFilterBox.setPreferredSize(new Dimension(180, 26));
        this.allDayFilterBox.addActionListener(new PropertyFilterListener(this));
        this.busyFilterBox.setModel(new DefaultComboBoxModel<String>(new String[]{"Free & Busy", "Free Only", "Busy Only"}));
        this.busyFilterBox.setToolTipText("display busy, free or both");
        this.busyFilterBox.setMinimumSize(new Dimension(120, 26));
        this.busyFilterBox.setPreferredSize(new Dimension(80, 26));
        this.busyFilterBox.addActionListener(new PropertyFilterListener(this));
        this.otherFilterBox.setMaximumRowCount(18);
        this.otherFilterBox.setModel(new DefaultComboBoxModel<String>(new String[]{"Other Filters", "Public Only", "Private Only", "Default Only", "With Guests", "No Guests", "Invite Declined", "Invite Open", "Invite Maybe", "Invite Accepted", "Awaiting Responses", "Accepted by All", "Declined by All", "Default Reminders", "Custom Reminders", "No Reminders", "With Meet", "Without Meet"}));
        this.otherFilterBox.setToolTipText("filter by various event properties");
        this.otherFilterBox.setMinimumSize(new Dimension(130, 26));
        this.otherFilterBox.setPreferredSize(new Dimension(180, 26));
        this.otherFilterBox.addActionListener(new PropertyFilterListener(this));
        GroupLayout filterPanelLayout = new GroupLayout(this.filterPanel);
        this.filterPanel.setLayout(filterPanelLayout);
        filterPanelLayout.setHorizontalGroup(filterPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, filterPanelLayout.createSequentialGroup().addContainerGap().addGroup(filterPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.repeatFilterBox, 0, 178, Short.MAX_VALUE).addComponent(this.busyFilterBox, 0, 178, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(filterPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.otherFilterBox, 0, 192, Short.MAX_VALUE).addComponent(this.allDayFilterBox, 0, -1, Short.MAX_VALUE)).addContainerGap()));
        filterPanelLayout.setVerticalGroup(filterPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(filterPanelLayout.createSequentialGroup().addGroup(filterPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.repeatFilterBox, -2, -1, -2).addComponent(this.allDayFilterBox, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(filterPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.otherFilterBox, -2, -1, -2).addComponent(this.busyFilterBox, GroupLayout.Alignment.TRAILING, -2, -1, -2))));
        GroupLayout leftPanelLayout = new GroupLayout(this.leftPanel);
        this.leftPanel.setLayout(leftPanelLayout);
        leftPanelLayout.setHorizontalGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(leftPanelLayout.createSequentialGroup().addComponent(this.calendarPanel, -2, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 8, Short.MAX_VALUE).addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.dateFilterPanel, -2, -1, -2).addComponent(this.filterPanel, -2, 388, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 8, Short.MAX_VALUE).addComponent(this.actionPanel, -2, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 14, Short.MAX_VALUE).addComponent(this.statusPanel, -2, -1, -2)));
        leftPanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]{this.dateFilterPanel, this.filterPanel});
        leftPanelLayout.setVerticalGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(leftPanelLayout.createSequentialGroup().addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(GroupLayout.Alignment.LEADING, leftPanelLayout.createSequentialGroup().addContainerGap().addComponent(this.calendarPanel, -2, -1, -2)).addGroup(GroupLayout.Alignment.LEADING, leftPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(this.statusPanel, GroupLayout.Alignment.LEADING, -1, -1, Short.MAX_VALUE).addGroup(GroupLayout.Alignment.LEADING, leftPanelLayout.createSequentialGroup().addComponent(this.dateFilterPanel, -2, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.filterPanel, -2, -1, -2)).addComponent(this.actionPanel, GroupLayout.Alignment.LEADING, -1, -1, Short.MAX_VALUE))).addContainerGap()));
        this.rootSplitPane.setLeftComponent(this.leftPanel);
        // A resize weight of 1.0 gives all extra height to the table on top, so the log at the
        // bottom keeps its size.
        this.mainSplitPane.setDividerLocation(300);
        this.mainSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        this.mainSplitPane.setResizeWeight(1.0);
        this.tableScroll.setViewportView(null);
        this.eventTable.setFillsViewportHeight(true);
        this.tableScroll.setViewportView(this.eventTable);
        this.mainSplitPane.setTopComponent(this.tableScroll);
        this.logScroll.setMaximumSize(new Dimension(Short.MAX_VALUE, 400));
        this.logScroll.setMinimumSize(new Dimension(23, 40));
        this.logScroll.setPreferredSize(new Dimension(234, 50));
        // The log is read-only to the user; methods here append status and error lines to it.
        this.logArea.setEditable(false);
        this.logArea.setColumns(20);
        this.logArea.setRows(5);
        this.logArea.setMaximumSize(new Dimension(21474, 400));
        this.logScroll.setViewportView(this.logArea);
        this.mainSplitPane.setBottomComponent(this.logScroll);
        this.rootSplitPane.setBottomComponent(this.mainSplitPane);
        this.menuBar.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        this.fileMenu.setText("File");
        this.backupItem.setText("Backup All Calendars");
        this.backupItem.addActionListener(new BackupListener(this));
        this.fileMenu.add(this.backupItem);
        // Accelerators use the Ctrl mask on every platform, including macOS.
        this.openInGoogleItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
        this.openInGoogleItem.setText("Open in Google");
        this.openInGoogleItem.addActionListener(new OpenInGoogleListener(this));
        this.fileMenu.add(this.openInGoogleItem);
        this.saveToGoogleItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
        this.saveToGoogleItem.setText("Save to Google");
        this.saveToGoogleItem.addActionListener(new SaveToGoogleListener(this));
        this.fileMenu.add(this.saveToGoogleItem);
        this.saveSpreadsheetItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));
        this.saveSpreadsheetItem.setText("Save to Spreadsheet...");
        this.saveSpreadsheetItem.addActionListener(new SaveSpreadsheetListener(this));
        this.fileMenu.add(this.saveSpreadsheetItem);
        this.printItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK));
        this.printItem.setText("Print...");
        this.printItem.addActionListener(new PrintListener(this));
        this.fileMenu.add(this.printItem);
        this.exitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_DOWN_MASK));
        this.exitItem.setText("Exit");
        this.exitItem.addActionListener(new ExitMenuListener(this));
        this.fileMenu.add(this.exitItem);
        this.menuBar.add(this.fileMenu);
        this.editMenu.setText("Edit");
        this.newEventItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_DOWN_MASK));
        this.newEventItem.setText("New Event...");
        this.newEventItem.addActionListener(new NewEventListener(this));
        this.editMenu.add(this.newEventItem);
        this.editEventItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_DOWN_MASK));
        this.editEventItem.setText("Edit Event...");
        this.editEventItem.addActionListener(new EventPanelEditEventListener(this));
        this.editMenu.add(this.editEventItem);
        this.findDuplicatesItem.setText("Find Duplicates");
        this.findDuplicatesItem.addActionListener(new FindDuplicatesListener(this));
        this.editMenu.add(this.findDuplicatesItem);
        this.selectAllItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK));
        this.selectAllItem.setText("Select All");
        this.selectAllItem.addActionListener(new SelectAllListener(this));
        this.editMenu.add(this.selectAllItem);
        this.invertSelectionItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_DOWN_MASK));
        this.invertSelectionItem.setText("Invert Selection");
        this.invertSelectionItem.addActionListener(new InvertSelectionListener(this));
        this.editMenu.add(this.invertSelectionItem);
        this.setTimezoneItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_DOWN_MASK));
        this.setTimezoneItem.setText("Set Timezone");
        this.setTimezoneItem.addActionListener(new SetTimezoneListener(this));
        this.editMenu.add(this.setTimezoneItem);
        this.stripHtmlItem.setText("Strip HTML");
        this.stripHtmlItem.addActionListener(new StripHtmlListener(this));
        this.editMenu.add(this.stripHtmlItem);
        this.setDefaultReminderItem.setText("Set Default Reminder");
        this.setDefaultReminderItem.addActionListener(new SetDefaultReminderListener(this));
        this.editMenu.add(this.setDefaultReminderItem);
        this.applyRemindersPresetItem.setText("Apply Reminders Preset");
        this.applyRemindersPresetItem.addActionListener(new ApplyRemindersPresetListener(this));
        this.editMenu.add(this.applyRemindersPresetItem);
        this.setNoReminderItem.setText("Set No Reminder");
        this.setNoReminderItem.addActionListener(new SetNoReminderListener(this));
        this.editMenu.add(this.setNoReminderItem);
        this.undoReminderChangesItem.setText("Undo Changes to Reminders");
        this.undoReminderChangesItem.addActionListener(new UndoRemindersListener(this));
        this.editMenu.add(this.undoReminderChangesItem);
        this.undoTextChangesItem.setText("Undo Changes to Texts");
        this.undoTextChangesItem.addActionListener(new UndoTextListener(this));
        this.editMenu.add(this.undoTextChangesItem);
        this.optionsItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK));
        this.optionsItem.setText("Options...");
        this.optionsItem.addActionListener(new OptionsListener(this));
        this.editMenu.add(this.optionsItem);
        this.menuBar.add(this.editMenu);
        this.repeatsMenu.setText("Repeats");
        this.downloadRepeatItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
        this.downloadRepeatItem.setText("Download Repeat Series");
        this.downloadRepeatItem.addActionListener(new DownloadRepeatListener(this));
        this.repeatsMenu.add(this.downloadRepeatItem);
        this.convertSingleItem.setText("Convert to Single Event");
        this.convertSingleItem.addActionListener(new ConvertSingleListener(this));
        this.repeatsMenu.add(this.convertSingleItem);
        this.convertYearlyItem.setText("Convert to Yearly");
        this.convertYearlyItem.addActionListener(new ConvertYearlyListener(this));
        this.repeatsMenu.add(this.convertYearlyItem);
        this.convertMonthlyItem.setText("Convert to Monthly");
        this.convertMonthlyItem.addActionListener(new ConvertMonthlyListener(this));
        this.repeatsMenu.add(this.convertMonthlyItem);
        this.convertWeeklyItem.setText("Convert to Weekly");
        this.convertWeeklyItem.addActionListener(new ConvertWeeklyListener(this));
        this.repeatsMenu.add(this.convertWeeklyItem);
        this.convertDailyItem.setText("Convert to Daily");
        this.convertDailyItem.addActionListener(new ConvertDailyListener(this));
        this.repeatsMenu.add(this.convertDailyItem);
        this.restoreRruleItem.setText("Restore Original RRule");
        this.restoreRruleItem.addActionListener(new RestoreRruleListener(this));
        this.repeatsMenu.add(this.restoreRruleItem);
        this.setRepeatRruleItem.setText("Set Repeat RRule...");
        this.setRepeatRruleItem.addActionListener(new SetRepeatRruleListener(this));
        this.repeatsMenu.add(this.setRepeatRruleItem);
        this.menuBar.add(this.repeatsMenu);
        this.visibilityMenu.setText("Visibility");
        this.setBusyItem.setText("Set to Busy");
        this.setBusyItem.addActionListener(new SetBusyListener(this));
        this.visibilityMenu.add(this.setBusyItem);
        this.setFreeItem.setText("Set to Free");
        this.setFreeItem.addActionListener(new SetFreeListener(this));
        this.visibilityMenu.add(this.setFreeItem);
        this.restoreBusyFreeItem.setText("Restore Original Busy/Free");
        this.restoreBusyFreeItem.addActionListener(new RestoreBusyFreeListener(this));
        this.visibilityMenu.add(this.restoreBusyFreeItem);
        this.visibilityMenu.add(this.visibilitySeparator);
        this.setPrivateItem.setText("Set to Private");
        this.setPrivateItem.addActionListener(new SetPrivateListener(this));
        this.visibilityMenu.add(this.setPrivateItem);
        this.setPublicItem.setText("Set to Public");
        this.setPublicItem.addActionListener(new SetPublicListener(this));
        this.visibilityMenu.add(this.setPublicItem);
        this.defaultPrivacyItem.setText("Set to Default Privacy");
        this.defaultPrivacyItem.addActionListener(new SetDefaultPrivacyListener(this));
        this.visibilityMenu.add(this.defaultPrivacyItem);
        this.restorePrivacyItem.setText("Restore Original Privacy");
        this.restorePrivacyItem.addActionListener(new RestorePrivacyListener(this));
        this.visibilityMenu.add(this.restorePrivacyItem);
        this.menuBar.add(this.visibilityMenu);
        this.guestsMenu.setText("Guests");
        this.guestsCanModifyItem.setText("Guests Can Modify");
        this.guestsCanModifyItem.addActionListener(new GuestsCanModifyListener(this));
        this.guestsMenu.add(this.guestsCanModifyItem);
        this.guestsCannotModifyItem.setText("Guests Can Not Modify");
        this.guestsCannotModifyItem.addActionListener(new GuestsCannotModifyListener(this));
        this.guestsMenu.add(this.guestsCannotModifyItem);
        this.restoreGuestsModifyItem.setText("Restore Original GCM");
        this.restoreGuestsModifyItem.addActionListener(new RestoreGcmListener(this));
        this.guestsMenu.add(this.restoreGuestsModifyItem);
        this.deleteGuestsItem.setText("Delete Guests");
        this.deleteGuestsItem.addActionListener(new DeleteGuestsListener(this));
        this.guestsMenu.add(this.deleteGuestsItem);
        this.restoreGuestsItem.setText("Restore Original Guests");
        this.restoreGuestsItem.addActionListener(new RestoreGuestsListener(this));
        this.guestsMenu.add(this.restoreGuestsItem);
        this.menuBar.add(this.guestsMenu);
        this.meetsMenu.setText("Meets");
        this.removeMeetsItem.setText("Remove Meets");
        this.removeMeetsItem.addActionListener(new RemoveMeetsListener(this));
        this.meetsMenu.add(this.removeMeetsItem);
        this.addMeetsItem.setText("Add Meets");
        this.addMeetsItem.addActionListener(new AddMeetsListener(this));
        this.meetsMenu.add(this.addMeetsItem);
        this.cancelMeetsChangesItem.setText("Cancel Changes to Meets");
        this.cancelMeetsChangesItem.addActionListener(new CancelMeetsListener(this));
        this.meetsMenu.add(this.cancelMeetsChangesItem);
        this.menuBar.add(this.meetsMenu);
        this.colorMenu.setText("Color");
        this.setEventColorItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
        this.setEventColorItem.setText("Set Event Color");
        this.setEventColorItem.addActionListener(new SetEventColorListener(this));
        this.colorMenu.add(this.setEventColorItem);
        this.defaultColorItem.setText("Set to Default Color");
        this.defaultColorItem.addActionListener(new DefaultColorListener(this));
        this.colorMenu.add(this.defaultColorItem);
        this.setLastUsedColorItem.setText("Set To Last Used Color");
        this.setLastUsedColorItem.addActionListener(new LastUsedColorListener(this));
        this.colorMenu.add(this.setLastUsedColorItem);
        this.restoreColorItem.setText("Restore Original Color");
        this.restoreColorItem.addActionListener(new RestoreColorListener(this));
        this.colorMenu.add(this.restoreColorItem);
        this.menuBar.add(this.colorMenu);
        this.viewMenu.setText("View");
        this.resetColumnsItem.setText("Reset Columns");
        this.resetColumnsItem.addActionListener(new ResetColumnsListener(this));
        this.viewMenu.add(this.resetColumnsItem);
        this.viewMenu.add(this.viewSeparator);
        // Ctrl+C here opens the column chooser, while the Set Event Color item uses Ctrl+Shift+C.
        this.showHideColumnsItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK));
        this.showHideColumnsItem.setText("Show/Hide Columns");
        this.showHideColumnsItem.addActionListener(new ShowHideColumnsListener(this));
        this.viewMenu.add(this.showHideColumnsItem);
        this.showHideLogItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_DOWN_MASK));
        this.showHideLogItem.setText("Show/Hide Log");
        this.showHideLogItem.addActionListener(new ShowHideLogListener(this));
        this.viewMenu.add(this.showHideLogItem);
        this.clearLogItem.setText("Clear Log");
        this.clearLogItem.addActionListener(new ClearLogListener(this));
        this.viewMenu.add(this.clearLogItem);
        this.lightModeItem.setText("Light Mode");
        this.lightModeItem.addActionListener(new LightModeListener(this));
        this.viewMenu.add(this.lightModeItem);
        this.darkModeItem.setText("Dark Mode");
        this.darkModeItem.addActionListener(new DarkModeListener(this));
        this.viewMenu.add(this.darkModeItem);
        this.fullScreenItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK));
        this.fullScreenItem.setText("Toggle Full Screen");
        this.fullScreenItem.addActionListener(new FullScreenListener(this));
        this.viewMenu.add(this.fullScreenItem);
        this.menuBar.add(this.viewMenu);
        this.helpMenu.setText("Help");
        this.websiteItem.setText("MellaNor Website");
        this.websiteItem.addActionListener(new EventPanelWebsiteListener(this));
        this.helpMenu.add(this.websiteItem);
        this.howToUseItem.setText("How to Use MellaNor");
        this.howToUseItem.addActionListener(new EventPanelHowToUseListener(this));
        this.helpMenu.add(this.howToUseItem);
        this.writeReviewItem.setText("Write a Review");
        this.writeReviewItem.addActionListener(new EventPanelReviewListener(this));
        this.helpMenu.add(this.writeReviewItem);
        this.checkUpdatesItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
        this.checkUpdatesItem.setText("Check For Updates");
        this.checkUpdatesItem.addActionListener(new EventPanelCheckUpdatesListener(this));
        this.helpMenu.add(this.checkUpdatesItem);
        this.menuBar.add(this.helpMenu);
        this.setJMenuBar(this.menuBar);
        GroupLayout layout = new GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.rootSplitPane, GroupLayout.Alignment.TRAILING));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.rootSplitPane, -1, 597, Short.MAX_VALUE));
        // Packs and centres the frame. The constructor later repacks with the saved preferred size
        // and lets the platform place it.
        this.pack();
        this.setLocationRelativeTo(null);
    }

    /**
     * Moves the caret to the end of the log and turns on ALWAYS_UPDATE before confirmSync, so the
     * lines the sync appends keep the log scrolled to the bottom.
     */
    void onSaveButton() {
        this.logArea.setCaretPosition(this.logArea.getText().length());
        DefaultCaret caret = (DefaultCaret) this.logArea.getCaret();
        caret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
        this.confirmSync();
    }

    /**
     * The date, property, calendar, weekday and colour change handlers all rebuild every filter
     * through applyFilters, not just the one that changed.
     */
    void onDateFilterChanged() {
        this.applyFilters();
    }

    void onPropertyFilterChanged() {
        this.applyFilters();
    }

    void onCalendarFilterChanged() {
        this.applyFilters();
    }

    void onWeekdayFilterChanged() {
        this.applyFilters();
    }

    void onPreviewButton() {
        this.togglePreview();
    }

    /**
     * Runs the action chosen in bulkActionBox on the selected rows. Each case disables the table
     * while it works, then recounts, refocuses and re-enables it. Cases 1 and 2 edit the working
     * event's attachments and call refreshChangeState. Cases 3 and 4 only clear the copy or move
     * flags, which countCopied and countMoved read directly.
     */
    void applyBulkAction() {
        int actionIndex = this.bulkActionBox.getSelectedIndex();
        switch (actionIndex) {
            case 1: {
                EventWrapper item;
                this.eventTable.setEnabled(false);
                for (int selectedRow : this.eventTable.getSelectedRows()) {
                    try {
                        // Shared skip rule for bulk actions: deleted, marked or read-only
                        // events are never changed. Rows no longer present in filteredEvents raise
                        // IndexOutOfBoundsException and are passed over.
                        if (((EventWrapper) this.filteredEvents.get(selectedRow)).deletedOnServer || ((EventWrapper) this.filteredEvents.get(selectedRow)).markedForDeletion || ((EventWrapper) this.filteredEvents.get(selectedRow)).readOnlyCalendar) continue;
                        item = (EventWrapper) this.filteredEvents.get(selectedRow);
                        // Copies originalEvent's attachment list back onto the working event.
                        item.event.setAttachments(item.originalEvent.getAttachments());
                        item.refreshChangeState();
                    }
                    catch (IndexOutOfBoundsException indexOutOfBoundsException) {}
                }
                this.refreshCounters();
                this.eventTable.requestFocus();
                this.eventTable.setEnabled(true);
                break;
            }
            case 2: {
                EventWrapper item;
                this.eventTable.setEnabled(false);
                for (int selectedRow : this.eventTable.getSelectedRows()) {
                    try {
                        if (((EventWrapper) this.filteredEvents.get(selectedRow)).deletedOnServer || ((EventWrapper) this.filteredEvents.get(selectedRow)).markedForDeletion || ((EventWrapper) this.filteredEvents.get(selectedRow)).readOnlyCalendar) continue;
                        item = (EventWrapper) this.filteredEvents.get(selectedRow);
                        // The attachments are replaced with an empty list, not null.
                        item.event.setAttachments(new ArrayList<>());
                        item.refreshChangeState();
                    }
                    catch (IndexOutOfBoundsException indexOutOfBoundsException) {}
                }
                this.refreshCounters();
                this.eventTable.requestFocus();
                this.eventTable.setEnabled(true);
                break;
            }
            // Cancel Copies clears pendingCopy (set by a copy) and empties destinationCalendarId, which
            // held the destination calendar.
            case 3: {
                this.eventTable.setEnabled(false);
                for (int selectedRow : this.eventTable.getSelectedRows()) {
                    try {
                        if (((EventWrapper) this.filteredEvents.get(selectedRow)).deletedOnServer || ((EventWrapper) this.filteredEvents.get(selectedRow)).markedForDeletion || ((EventWrapper) this.filteredEvents.get(selectedRow)).readOnlyCalendar) continue;
                        ((EventWrapper) this.filteredEvents.get(selectedRow)).pendingCopy = false;
                        ((EventWrapper) this.filteredEvents.get(selectedRow)).destinationCalendarId = "";
                    }
                    catch (IndexOutOfBoundsException indexOutOfBoundsException) {}
                }
                this.refreshCounters();
                this.eventTable.requestFocus();
                this.eventTable.setEnabled(true);
                break;
            }
            // Cancel Moves clears pendingMove, the flag a move sets, and empties destinationCalendarId.
            case 4: {
                this.eventTable.setEnabled(false);
                for (int selectedRow : this.eventTable.getSelectedRows()) {
                    try {
                        if (((EventWrapper) this.filteredEvents.get(selectedRow)).deletedOnServer || ((EventWrapper) this.filteredEvents.get(selectedRow)).markedForDeletion || ((EventWrapper) this.filteredEvents.get(selectedRow)).readOnlyCalendar) continue;
                        ((EventWrapper) this.filteredEvents.get(selectedRow)).pendingMove = false;
                        ((EventWrapper) this.filteredEvents.get(selectedRow)).destinationCalendarId = "";
                    }
                    catch (IndexOutOfBoundsException indexOutOfBoundsException) {}
                }
                this.refreshCounters();
                this.eventTable.requestFocus();
                this.eventTable.setEnabled(true);
                break;
            }
            default: {
                break;
            }
        }
        // When item 0 has been turned into "Cancel", "Edit Selected Events" is put back and
        // selected, so the box returns to its idle label after any action.
        if (this.bulkActionBox.getItemAt(0).equals("Cancel")) {
            this.bulkActionBox.removeItemAt(0);
            this.bulkActionBox.insertItemAt("Edit Selected Events", 0);
            this.bulkActionBox.setSelectedIndex(0);
        }
        // The filters are rebuilt so that rows whose changed values no longer match drop out; the
        // counters are then redone.
        this.applyFilters();
        this.refreshCounters();
        this.applyButton.setBackground(this.defaultBackground);
    }

    /**
     * Opens the modal replace dialog and, once it closes, applies its find and replace settings to
     * the chosen scope. scope is cleared first, so if the dialog closes without setting it, the
     * switch reaches default and nothing changes. Scopes are matched by exact string: the visible
     * rows, the selected rows, or every loaded event in sortedEvents regardless of filters.
     */
    void showReplaceDialog() {
        this.replaceDialog.scope = "";
        this.replaceDialog.setLocationRelativeTo(this);
        this.replaceDialog.events = this.filteredEvents;
        this.replaceDialog.setVisible(true);
        String findText = this.replaceDialog.findText;
        String replaceText = this.replaceDialog.replaceText;
        boolean matchCase = this.replaceDialog.matchCase;
        boolean wholeWord = this.replaceDialog.wholeWord;
        boolean useRegex = this.replaceDialog.useRegex;
        boolean inSummary = this.replaceDialog.inSummary;
        boolean inDescription = this.replaceDialog.inDescription;
        boolean inLocation = this.replaceDialog.inLocation;
        switch (this.replaceDialog.scope) {
            case "All Visible Events": {
                for (Object item : this.filteredEvents) {
                    EventWrapper eventWrapper = (EventWrapper) item;
                    // The visible and all-calendar scopes skip only deleted or marked events; the
                    // selected-rows scope also skips read-only ones.
                    if (eventWrapper.deletedOnServer || eventWrapper.markedForDeletion) continue;
                    // Summary, description and location are replaced independently, each only when
                    // its own flag from the dialog is set.
                    if (inSummary) {
                        eventWrapper.replaceInSummary(findText, replaceText, matchCase, wholeWord, useRegex);
                    }
                    if (inDescription) {
                        eventWrapper.replaceInDescription(findText, replaceText, matchCase, wholeWord, useRegex);
                    }
                    if (!inLocation) continue;
                    eventWrapper.replaceInLocation(findText, replaceText, matchCase, wholeWord, useRegex);
                }
                break;
            }
            case "All Selected Events": {
                for (int selectedRow : this.eventTable.getSelectedRows()) {
                    try {
                        if (((EventWrapper) this.filteredEvents.get(selectedRow)).deletedOnServer || ((EventWrapper) this.filteredEvents.get(selectedRow)).markedForDeletion || ((EventWrapper) this.filteredEvents.get(selectedRow)).readOnlyCalendar) continue;
                        if (inSummary) {
                            ((EventWrapper) this.filteredEvents.get(selectedRow)).replaceInSummary(findText, replaceText, matchCase, wholeWord, useRegex);
                        }
                        if (inDescription) {
                            ((EventWrapper) this.filteredEvents.get(selectedRow)).replaceInDescription(findText, replaceText, matchCase, wholeWord, useRegex);
                        }
                        if (!inLocation) continue;
                        ((EventWrapper) this.filteredEvents.get(selectedRow)).replaceInLocation(findText, replaceText, matchCase, wholeWord, useRegex);
                    }
                    catch (IndexOutOfBoundsException indexOutOfBoundsException) {}
                }
                break;
            }
            case "All Events On All Calendars": {
                // sortedEvents holds every loaded event, so this scope also changes rows hidden by
                // the current filters.
                for (Object item : this.sortedEvents) {
                    EventWrapper eventWrapper = (EventWrapper) item;
                    if (eventWrapper.deletedOnServer || eventWrapper.markedForDeletion) continue;
                    if (inSummary) {
                        eventWrapper.replaceInSummary(findText, replaceText, matchCase, wholeWord, useRegex);
                    }
                    if (inDescription) {
                        eventWrapper.replaceInDescription(findText, replaceText, matchCase, wholeWord, useRegex);
                    }
                    if (!inLocation) continue;
                    eventWrapper.replaceInLocation(findText, replaceText, matchCase, wholeWord, useRegex);
                }
                break;
            }
            default: {
                break;
            }
        }
        // After refiltering, updateUI makes the table repaint its cells with the new text.
        this.applyFilters();
        this.refreshCounters();
        this.eventTable.updateUI();
    }

    /**
     * Reads the copy/move choices from bulkEditDialog after it closes and records them on events
     * as pending shifts, copies or moves. Nothing is sent to the server here; startSync acts on
     * these flags later.
     */
    void showCopyMoveDialog() {
        this.bulkEditDialog.setLocationRelativeTo(this);
        this.bulkEditDialog.operation = "";
        this.bulkEditDialog.setVisible(true);
        // operation is cleared before the modal dialog opens. An empty value after it
        // closes means the dialog was dismissed without a choice, and nothing is changed.
        if (this.bulkEditDialog.operation.equals("")) {
            return;
        }
        // Unlike confirmSync, this method reads no answer from the warning dialog, so the changes
        // below go ahead once it closes.
        if (MellaNor.getPrefs().getBoolean("showWarnings", true)) {
            CopyMoveWarningDialog warningDialog = new CopyMoveWarningDialog(new JFrame(), true);
            warningDialog.setLocationRelativeTo(this);
            warningDialog.setVisible(true);
        }
        // Without selectedRowsOnly, the changes go to every visible event; with it, only the
        // selected rows change. Both branches apply the same edits and skip deleted or
        // marked events, but not read-only ones.
        if (!this.bulkEditDialog.selectedRowsOnly) {
            for (Object item : this.filteredEvents) {
                EventWrapper event = (EventWrapper) item;
                if (event.deletedOnServer || event.markedForDeletion) continue;
                // shiftEvents works independently of the operation. If operation is neither "move"
                // nor "copy", the switch below leaves the copy and move flags and
                // destinationCalendarId untouched.
                if (this.bulkEditDialog.shiftEvents) {
                    event.setShiftEvents(Boolean.TRUE);
                    // Tab 0 copies the dialog's shift values onto the event and sets
                    // byInterval. Any other tab assigns the dialog's fixed date-time and
                    // related values and clears byInterval. In both cases setShiftEvents(TRUE)
                    // comes first.
                    if (this.bulkEditDialog.selectedTab == 0) {
                        event.intervalMinutes = this.bulkEditDialog.intervalMinutes;
                        event.intervalHours = this.bulkEditDialog.intervalHours;
                        event.intervalMonths = this.bulkEditDialog.intervalMonths;
                        event.intervalWeeks = this.bulkEditDialog.intervalWeeks;
                        event.intervalDays = this.bulkEditDialog.intervalDays;
                        event.multipleShift = this.bulkEditDialog.multipleShift;
                        event.repeats = this.bulkEditDialog.repeats;
                        event.byInterval = true;
                    } else {
                        event.byInterval = false;
                        event.uniqueDateTime = this.bulkEditDialog.uniqueDateTime;
                        event.setUniqueHour(this.bulkEditDialog.uniqueHour);
                        event.setUniqueMinute(this.bulkEditDialog.uniqueMinute);
                        event.setKeepOriginalTime(this.bulkEditDialog.keepOriginalTime.booleanValue());
                    }
                }
                // The two flags are kept mutually exclusive: move sets pendingMove and clears
                // pendingCopy, and copy does the reverse. destinationCalendarId carries the destination
                // calendar id in both cases. countMoved reads pendingMove and countCopied reads
                // pendingCopy. The Cancel Copies and Cancel Moves actions clear the flags again.
                switch (this.bulkEditDialog.operation) {
                    case "move": {
                        event.pendingMove = true;
                        event.pendingCopy = false;
                        event.destinationCalendarId = this.bulkEditDialog.destinationCalendarId;
                        break;
                    }
                    case "copy": {
                        event.pendingCopy = true;
                        event.pendingMove = false;
                        event.destinationCalendarId = this.bulkEditDialog.destinationCalendarId;
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        } else if (this.bulkEditDialog.selectedRowsOnly) {
            // Row numbers come from the view and index filteredEvents directly; a row no longer in
            // the list is passed over by the catch.
            for (int selectedRow : this.eventTable.getSelectedRows()) {
                try {
                    EventWrapper event = (EventWrapper) this.filteredEvents.get(selectedRow);
                    if (event.deletedOnServer || event.markedForDeletion) continue;
                    if (this.bulkEditDialog.shiftEvents) {
                        event.setShiftEvents(Boolean.TRUE);
                        if (this.bulkEditDialog.selectedTab == 0) {
                            event.intervalMinutes = this.bulkEditDialog.intervalMinutes;
                            event.intervalHours = this.bulkEditDialog.intervalHours;
                            event.intervalMonths = this.bulkEditDialog.intervalMonths;
                            event.intervalWeeks = this.bulkEditDialog.intervalWeeks;
                            event.intervalDays = this.bulkEditDialog.intervalDays;
                            event.multipleShift = this.bulkEditDialog.multipleShift;
                            event.repeats = this.bulkEditDialog.repeats;
                            event.byInterval = true;
                        } else {
                            event.byInterval = false;
                            event.uniqueDateTime = this.bulkEditDialog.uniqueDateTime;
                            event.setUniqueHour(this.bulkEditDialog.uniqueHour);
                            event.setUniqueMinute(this.bulkEditDialog.uniqueMinute);
                            event.setKeepOriginalTime(this.bulkEditDialog.keepOriginalTime.booleanValue());
                        }
                    }
                    switch (this.bulkEditDialog.operation) {
                        case "move": {
                            event.pendingMove = true;
                            event.pendingCopy = false;
                            event.destinationCalendarId = this.bulkEditDialog.destinationCalendarId;
                            break;
                        }
                        case "copy": {
                            event.pendingCopy = true;
                            event.pendingMove = false;
                            event.destinationCalendarId = this.bulkEditDialog.destinationCalendarId;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
                catch (IndexOutOfBoundsException indexOutOfBoundsException) {}
            }
        }
        // Filters and counters are redone once, after every event has been changed.
        this.applyFilters();
        this.refreshCounters();
    }

    /**
     * Applies the current look and feel to every window this application has created. It then
     * packs the windows that are displayable and not resizable, so their size fits the new UI.
     * Resizable frames and dialogs keep their size. A window that is neither a JFrame nor a
     * JDialog counts as not resizable and is packed.
     */
    public static void updateAllUi() {
        for (Window window : Window.getWindows()) {
            SwingUtilities.updateComponentTreeUI(window);
            if (!window.isDisplayable()) continue;
            boolean resizable = false;
            if (window instanceof JFrame) {
                resizable = ((JFrame) window).isResizable();
            } else if (window instanceof JDialog) {
                resizable = ((JDialog) window).isResizable();
            }
            if (resizable) continue;
            window.pack();
        }
    }

    /**
     * Starts a sync, first showing BackupWarningDialog when the showWarnings preference is on.
     * Only a result of 1 from that dialog goes ahead; any other value returns without syncing. An
     * IOException from startSync is written to the log instead of being shown in a dialog.
     */
    private void confirmSync() {
        if (MellaNor.getPrefs().getBoolean("showWarnings", true)) {
            BackupWarningDialog warningDialog = new BackupWarningDialog(new JFrame(), true);
            warningDialog.setLocationRelativeTo(this);
            warningDialog.setVisible(true);
            if (warningDialog.result == 1) {
                try {
                    this.startSync();
                }
                catch (IOException e) {
                    this.logArea.append("Sync Error: " + e + "\n");
                }
            }
        } else {
            try {
                this.startSync();
            }
            catch (IOException e) {
                this.logArea.append("Sync Error: " + e + "\n");
            }
        }
    }

    /**
     * Applies one recurrence rule string to every selected, editable row through setRRule, then
     * calls refreshChangeState. An exception on a row is logged with its start text and title, and
     * the loop goes on. This method does not refresh the counters itself.
     */
    final void setRecurrenceRule(String recurrenceRule) {
        this.eventTable.setEnabled(false);
        for (int selectedRow : this.eventTable.getSelectedRows()) {
            try {
                if (((EventWrapper) this.filteredEvents.get(selectedRow)).deletedOnServer || ((EventWrapper) this.filteredEvents.get(selectedRow)).markedForDeletion || ((EventWrapper) this.filteredEvents.get(selectedRow)).readOnlyCalendar) continue;
                ((EventWrapper) this.filteredEvents.get(selectedRow)).setRRule(recurrenceRule);
                ((EventWrapper) this.filteredEvents.get(selectedRow)).refreshChangeState();
            }
            catch (Exception e) {
                this.logArea.append("Error Setting  RRULE: " + ((EventWrapper) this.filteredEvents.get(selectedRow)).getStartText() + " - " + ((EventWrapper) this.filteredEvents.get(selectedRow)).event.getSummary() + e + "\n");
            }
        }
        this.eventTable.setEnabled(true);
    }

    /**
     * Opens the shared event form without an event, passing null to load; the form is centred on
     * this window.
     */
    void showNewEventDialog() {
        if (this.eventEditorDialog == null) {
            this.eventEditorDialog = new EventForm(this);
        }
        this.eventEditorDialog.setLocationRelativeTo(this);
        this.eventEditorDialog.load((EventWrapper) null);
        this.eventEditorDialog.setVisible(true);
    }

    /**
     * Opens the first selected row in the event form. Nothing happens when no row is selected, or
     * when that event is deleted on the server or marked for deletion; read-only events still
     * open.
     */
    void editSelectedEvent() {
        if (this.eventTable.getSelectedRow() < 0) {
            return;
        }
        EventWrapper selectedEvent = (EventWrapper) this.filteredEvents.get(this.eventTable.getSelectedRow());
        if (selectedEvent == null || selectedEvent.deletedOnServer || selectedEvent.markedForDeletion) {
            return;
        }
        if (this.eventEditorDialog == null) {
            this.eventEditorDialog = new EventForm(this);
        }
        this.eventEditorDialog.setLocationRelativeTo(this);
        this.eventEditorDialog.load(selectedEvent);
        this.eventEditorDialog.setVisible(true);
    }

    /**
     * Shows or hides the log under the table. When hidden, the log leaves the split pane and the
     * divider shrinks to 0. When shown, it goes back with a 5-pixel divider placed at the pane
     * height minus the log height. resetToPreferredSizes then lays out both sides again.
     */
    void toggleLog() {
        this.logScroll.setVisible(!this.logScroll.isVisible());
        if (!this.logScroll.isVisible()) {
            this.mainSplitPane.setBottomComponent(null);
            this.mainSplitPane.setDividerSize(0);
        } else {
            this.mainSplitPane.setBottomComponent(this.logScroll);
            this.mainSplitPane.setDividerSize(5);
            this.mainSplitPane.setDividerLocation(this.mainSplitPane.getHeight() - this.logScroll.getHeight());
        }
        this.mainSplitPane.resetToPreferredSizes();
    }

    /**
     * Opens a new options dialog each time, loaded from preferences through UserSettings, with
     * SettingsForwarder receiving its changes. The counters are refreshed once the modal dialog
     * closes.
     */
    void showOptions() {
        OptionsDialog settingsDialog = new OptionsDialog(this, true);
        settingsDialog.setSettings(new UserSettings(this.preferences));
        settingsDialog.addListener(new SettingsForwarder(this));
        settingsDialog.setLocationRelativeTo(this);
        settingsDialog.setVisible(true);
        this.refreshCounters();
    }

    /**
     * Saves hidden columns, widths and column order to MellaNor's preferences in Arrays.toString
     * form, which parseIntArray reads back. Widths are stored by view position. The order is
     * stored as the model index at each view position, so "[0, 4, 5]" means model columns 0, 4 and
     * 5 shown left to right. Hidden indexes are sorted first.
     */
    public final void saveColumnState() {
        int[] hiddenIndexes = ColumnVisibility.getHiddenColumns();
        Arrays.sort(hiddenIndexes);
        String hiddenList = Arrays.toString(hiddenIndexes);
        MellaNor.getPrefs().put("hiddenColumns", hiddenList);
        JTable table = this.eventTable;
        int[] columnWidths = new int[table.getColumnCount()];
        for (int i = 0; i < columnWidths.length; ++i) {
            columnWidths[i] = table.getColumn(table.getColumnName(i)).getWidth();
        }
        String widthList = Arrays.toString(columnWidths);
        MellaNor.getPrefs().put("columnWidths", widthList);
        table = this.eventTable;
        int[] columnIndexes = new int[table.getColumnCount()];
        for (int i = 0; i < columnIndexes.length; ++i) {
            columnIndexes[i] = table.getColumn(table.getColumnName(i)).getModelIndex();
        }
        MellaNor.getPrefs().put("columnIndexes", Arrays.toString(columnIndexes));
    }

    /**
     * Stores the window size and whether it is maximized in both directions. A failure to flush
     * the store is ignored.
     */
    void saveWindowState() {
        MellaNor.getPrefs().putInt("EventWindowH", (int) this.getSize().getHeight());
        MellaNor.getPrefs().putInt("EventWindowW", (int) this.getSize().getWidth());
        // MAXIMIZED_BOTH combines two bits, and this mask test is true only when both are set, so
        // a window maximized in one direction alone saves false.
        MellaNor.getPrefs().putBoolean("fullScreen", (this.getExtendedState() & JFrame.MAXIMIZED_BOTH) == JFrame.MAXIMIZED_BOTH);
        try {
            MellaNor.getPrefs().flush();
        }
        catch (BackingStoreException backingStoreException) {
        }
    }

    /**
     * Leaves this window for the parent frame. Column and window state are saved first, while the
     * table still has its columns. clearFilterBoxes then resets the filters and empties the list
     * before the parent is shown and this window is hidden.
     */
    void closeWindow() {
        this.saveColumnState();
        this.saveWindowState();
        MellaNor.setBusyFlag(true);
        this.clearFilterBoxes();
        this.parentFrame.setVisible(true);
        this.setVisible(false);
    }

    /**
     * Puts every filter box back to index 0 and detaches this window from the table model.
     * FilterList writes through to its source in Glazed Lists, so clear removes the shown events
     * from sortedEvents and the list beneath it, not only from view. refreshEvents builds new
     * lists from CalendarService.
     */
    private void clearFilterBoxes() {
        this.textFilterTypeBox.setSelectedIndex(0);
        this.dateFilterTypeBox.setSelectedIndex(0);
        this.weekdayFilterBox.setSelectedIndex(0);
        this.repeatFilterBox.setSelectedIndex(0);
        this.busyFilterBox.setSelectedIndex(0);
        this.allDayFilterBox.setSelectedIndex(0);
        this.otherFilterBox.setSelectedIndex(0);
        this.filteredEvents.clear();
        this.tableModel.removeTableModelListener(this);
    }

    /**
     * Asks for a file and exports the table through writeCsv. Both file filters accept .csv and
     * differ only in their description, which writeCsv reads to choose tab or comma; commas are
     * preselected. The chosen folder is remembered under LAST_USED_FOLDER. The saved hidden-column
     * list becomes the set of model columns left out of the file.
     */
    void exportCsv() {
        FileNameExtensionFilter commaFilter;
        JFileChooser fileChooser = new JFileChooser(this.preferences.get("LAST_USED_FOLDER", System.getProperty("user.home")));
        fileChooser.addChoosableFileFilter(new FileNameExtensionFilter("CSV (tabs)", "csv"));
        fileChooser.addChoosableFileFilter(commaFilter = new FileNameExtensionFilter("CSV (commas)", "csv"));
        fileChooser.setFileFilter(commaFilter);
        int result = fileChooser.showSaveDialog(this);
        // Cancelling, or an error in the chooser, returns without writing anything.
        if (result != JFileChooser.APPROVE_OPTION) {
            return;
        }
        if (fileChooser.getSelectedFile() != null) {
            String filePath = fileChooser.getSelectedFile().getPath();
            this.preferences.put("LAST_USED_FOLDER", fileChooser.getSelectedFile().getParent());
            FileFilter fileFilter = fileChooser.getFileFilter();
            int[] columnIndexes = MainWindow.parseIntArray(MellaNor.getPrefs().get("hiddenColumns", "[1, 2, 3, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 20, 21]"));
            ArrayList<Integer> newIndexList = new ArrayList<Integer>(columnIndexes.length);
            for (int i : columnIndexes) {
                newIndexList.add(i);
            }
            this.writeCsv(fileFilter, filePath, this.eventTable.getModel(), newIndexList);
        }
    }

    /**
     * Writes a header and every row of the table model. That model wraps filteredEvents, so the
     * file holds the visible events in their current sorted order. Columns whose model index is in
     * excludedColumns are left out of both the header and the rows.
     */
    private void writeCsv(FileFilter fileFilter, String filePath, TableModel tableModel, List excludedColumns) {
        try {
            String separator = ",";
            // ".csv" is added unless the name already ends with it in any letter case, so "events"
            // becomes "events.csv" and "Events.CSV" is kept as typed.
            File outputFile = !filePath.toLowerCase().endsWith(".csv") ? new File(filePath + ".csv") : new File(filePath);
            if (outputFile.exists()) {
                int result = JOptionPane.showConfirmDialog(this, "Do you want to replace the existing file?", "Confirm", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                // Declining to overwrite reopens the chooser through exportCsv and ends this call;
                // a new choice there starts a fresh writeCsv.
                if (result != JOptionPane.YES_OPTION) {
                    this.exportCsv();
                    return;
                }
            }
            this.logArea.append("Starting... CSV Export\n");
            this.logArea.append("Saving to: " + outputFile.getPath() + "\n");
            // The tab separator is used when the filter's description contains "tabs"; every other
            // filter writes commas.
            if (fileFilter.getDescription().toLowerCase().contains("tabs")) {
                separator = "\t";
            }
            // FileWriter uses the platform's default character set. Creating it creates or empties
            // the file, even if no rows follow.
            FileWriter outputWriter = new FileWriter(outputFile);
            this.logArea.append("File created\n");
            int rowCount = tableModel.getRowCount();
            // With no rows, the file is closed empty, with no header line.
            if (rowCount <= 0) {
                this.logArea.append("No rows selected\n");
                outputWriter.close();
                return;
            }
            int colCount = tableModel.getColumnCount();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < colCount; ++i) {
                if (excludedColumns.contains(i)) continue;
                sb.append(tableModel.getColumnName(i) + separator);
            }
            // Dropping the last character removes the trailing separator, so "Title,Start,"
            // becomes "Title,Start".
            sb.setLength(sb.length() - 1);
            outputWriter.write(sb.toString() + "\r\n");
            sb = new StringBuilder();
            for (int row = 0; row < rowCount; ++row) {
                sb.setLength(0);
                for (int col = 0; col < colCount; ++col) {
                    if (excludedColumns.contains(col)) continue;
                    // Each value is trimmed, any quotes inside are doubled, and the whole value is
                    // wrapped in quotes: He said "hi" is written as "He said ""hi""". The header
                    // is not quoted, and every line ends with CRLF.
                    sb.append("\"" + tableModel.getValueAt(row, col).toString().trim().replaceAll("\"", "\"\"") + "\"" + separator);
                }
                sb.setLength(sb.length() - 1);
                outputWriter.write(sb.toString() + "\r\n");
            }
            outputWriter.flush();
            outputWriter.close();
            this.logArea.append("CSV created successfully\n");
        }
        catch (IOException exception) {
            this.logArea.append("ERROR: " + exception.toString() + "\n");
        }
    }

    /**
     * Opens the product website in the default browser through Desktop; failures go to the log.
     */
    void openWebsite() {
        try {
            Desktop.getDesktop().browse(new URL("https://www.vendor.example").toURI());
        }
        catch (IOException | URISyntaxException exception) {
            this.logArea.append("Error opening webpage: " + exception + "\n");
        }
    }

    static void checkForUpdates() {
        UpdateChecker.checkForUpdates();
    }

    /**
     * Runs when Filter is pressed. It tints the boxes, records non-empty search text as history,
     * and applies the filters only when the choices are complete. Otherwise a FilterWarningDialog
     * is shown and the filters in force stay as they were.
     */
    void validateFilters() {
        if (this.weekdayFilterBox.getSelectedIndex() > 0) {
            this.weekdayFilterBox.setForeground(Color.CYAN.darker());
            this.weekdayFilterBox.setBackground(this.defaultBackground);
        }
        if (this.textFilterTypeBox.getSelectedIndex() <= 0) {
            this.textFilterTypeBox.setBackground(this.defaultBackground);
        }
        if (this.dateFilterTypeBox.getSelectedIndex() <= 0) {
            this.dateFilterTypeBox.setBackground(this.defaultBackground);
        }
        boolean textIsEmpty = true;
        // Text counts as present when the box holds a non-null item whose text is not empty;
        // whitespace alone counts as present.
        if (this.textFilterBox.getSelectedItem() != null && !this.textFilterBox.getSelectedItem().toString().equals("")) {
            textIsEmpty = false;
        }
        if (!textIsEmpty) {
            String textItem = this.textFilterBox.getSelectedItem().toString();
            // The search text is inserted at the top and selected, so repeated searches build a
            // history with one entry per press, duplicates included.
            this.textFilterBox.insertItemAt(textItem, 0);
            this.textFilterBox.setSelectedIndex(0);
        }
        int mode = this.dateRangeBox.getSelectedIndex();
        // The warning shows when any of these holds: no text, date or weekday filter is chosen; a
        // date filter has no start date; Between (mode 0) or Outside (mode 3) has no end date; or
        // a text filter type has no text. For example, Start Date with Before, a start date and no
        // end date passes and is applied.
        if (this.textFilterTypeBox.getSelectedIndex() <= 0 && this.dateFilterTypeBox.getSelectedIndex() <= 0 && this.weekdayFilterBox.getSelectedIndex() <= 0 || this.dateFilterTypeBox.getSelectedIndex() > 0 && this.startDatePicker.getDate() == null || this.dateFilterTypeBox.getSelectedIndex() > 0 && mode == 0 && this.endDatePicker.getDate() == null || this.dateFilterTypeBox.getSelectedIndex() > 0 && mode == 3 && this.endDatePicker.getDate() == null || this.textFilterTypeBox.getSelectedIndex() > 0 && textIsEmpty) {
            FilterWarningDialog warningDialog = new FilterWarningDialog(new JFrame(), true);
            warningDialog.setLocationRelativeTo(this);
            warningDialog.setVisible(true);
            warningDialog.dispose();
        } else {
            this.applyFilters();
        }
    }

    /**
     * Opens the documentation page in the default browser; failures go to the log.
     */
    void openDocumentation() {
        try {
            Desktop.getDesktop().browse(new URL("https://www.vendor.example/documentation").toURI());
        }
        catch (IOException | URISyntaxException ex) {
            this.logArea.append("Error opening webpage: " + ex + "\n");
        }
    }

    /**
     * Inverts the table selection and updates the Selected label right away.
     */
    void invertTableSelection() {
        MainWindow.invertSelection(this.eventTable);
        this.selectedLabel.setText("Selected: " + this.eventTable.getSelectedRowCount());
    }

    /**
     * Opens the first selected event's web link in the default browser. An empty link does
     * nothing, and failures go to the log.
     */
    void openEventInBrowser() {
        URL url;
        if (this.eventTable.getSelectedRow() < 0) {
            return;
        }
        EventWrapper selectedEvent = (EventWrapper) this.filteredEvents.get(this.eventTable.getSelectedRow());
        String linkUrl = selectedEvent.event.getHtmlLink();
        if (!linkUrl.equals("")) {
            try {
                url = new URL(linkUrl);
                Desktop.getDesktop().browse(url.toURI());
            }
            catch (IOException | URISyntaxException exception) {
                this.logArea.append("Error Opening Event Online: " + exception + "\n");
            }
        }
    }

    /**
     * Resets only the date type, text type and weekday boxes and their colours, then refilters.
     * The repeat, all-day, busy, other, colour and calendar choices stay in force, because
     * applyFilters reads them again.
     */
    void clearFilterSelections() {
        this.dateFilterTypeBox.setSelectedIndex(0);
        this.textFilterTypeBox.setSelectedIndex(0);
        this.weekdayFilterBox.setSelectedIndex(0);
        this.dateFilterTypeBox.setBackground(this.defaultBackground);
        this.textFilterTypeBox.setBackground(this.defaultBackground);
        this.weekdayFilterBox.setBackground(this.defaultBackground);
        this.dateFilterTypeBox.setForeground(null);
        this.textFilterTypeBox.setForeground(null);
        this.weekdayFilterBox.setForeground(null);
        this.applyFilters();
    }

    /**
     * Saves the column state, flushes preferences and exits the JVM. System.exit runs the
     * SaveWindowStateTask hook registered in the constructor, and a flush failure is only logged.
     */
    void exitApplication() {
        this.saveColumnState();
        try {
            this.preferences.flush();
        }
        catch (BackingStoreException backingStoreException) {
            this.logArea.append("Error Saving Options: " + backingStoreException + "\n");
        }
        System.exit(0);
    }

    /**
     * Asks the default browser to open the calendar service's iCal export download; failures go to
     * the log.
     */
    void openICalExport() {
        try {
            Desktop.getDesktop().browse(new URL("https://calendar.google.com/calendar/exporticalzip").toURI());
        }
        catch (IOException | URISyntaxException exception) {
            this.logArea.append("Error Saving iCal zip: " + exception + "\n");
        }
    }

    /**
     * Prints the table with JTable's default printing, which shows a print dialog first; a
     * PrinterException goes to the log.
     */
    void printTable() {
        try {
            this.eventTable.print();
        }
        catch (PrinterException exception) {
            this.logArea.append("Print Error: " + exception + "\n");
        }
    }

    /**
     * Strips HTML from the selected descriptions, first asking through StripHtmlWarningDialog when
     * showWarnings is on; only a result of 1 goes ahead. The counters are refreshed whether or not
     * anything ran.
     */
    void confirmStripHtml() {
        if (MellaNor.getPrefs().getBoolean("showWarnings", true)) {
            StripHtmlWarningDialog warningDialog = new StripHtmlWarningDialog(new JFrame(), true);
            warningDialog.setLocationRelativeTo(this);
            warningDialog.setVisible(true);
            if (warningDialog.result == 1) {
                this.stripHtmlFromDescriptions();
            }
        } else {
            this.stripHtmlFromDescriptions();
        }
        this.refreshCounters();
    }

    void onColorFilterChanged() {
        this.applyFilters();
    }

    void setLastUsedColor() {
        // The colour is chosen once. After the first successful choice it is cached in
        // lastUsedColorId, and later calls reuse it without asking. Closing the chooser without
        // applying leaves it empty and changes nothing.
        if ("".equals(this.lastUsedColorId)) {
            this.colorChooserDialog.setVisible(true);
            if (!this.colorChooserDialog.applied) {
                return;
            }
            // colorNames maps the chooser's selectedKey to the colour id that is stored on events
            // and cached.
            this.lastUsedColorId = CalendarService.colorNames.get(this.colorChooserDialog.selectedKey);
        }
        this.eventTable.setEnabled(false);
        for (int selectedRow : this.eventTable.getSelectedRows()) {
            try {
                if (((EventWrapper) this.filteredEvents.get(selectedRow)).deletedOnServer || ((EventWrapper) this.filteredEvents.get(selectedRow)).markedForDeletion || ((EventWrapper) this.filteredEvents.get(selectedRow)).readOnlyCalendar) continue;
                ((EventWrapper) this.filteredEvents.get(selectedRow)).setColorId(this.lastUsedColorId);
            }
            catch (IndexOutOfBoundsException indexOutOfBoundsException) {}
        }
        this.refreshCounters();
        this.eventTable.requestFocus();
        this.eventTable.setEnabled(true);
    }

    /**
     * Always opens the chooser, centred on screen. If it closes without applying, nothing changes
     * and the cached colour stays as it was.
     */
    void setEventColor() {
        this.colorChooserDialog.setLocationRelativeTo(null);
        this.colorChooserDialog.setVisible(true);
        if (this.colorChooserDialog.applied) {
            // This always asks and overwrites the cached colour, so later setLastUsedColor calls use
            // the colour picked here.
            this.lastUsedColorId = CalendarService.colorNames.get(this.colorChooserDialog.selectedKey);
            this.eventTable.setEnabled(false);
            for (int selectedRow : this.eventTable.getSelectedRows()) {
                try {
                    if (((EventWrapper) this.filteredEvents.get(selectedRow)).deletedOnServer || ((EventWrapper) this.filteredEvents.get(selectedRow)).markedForDeletion || ((EventWrapper) this.filteredEvents.get(selectedRow)).readOnlyCalendar) continue;
                    ((EventWrapper) this.filteredEvents.get(selectedRow)).setColorId(this.lastUsedColorId);
                }
                catch (IndexOutOfBoundsException indexOutOfBoundsException) {}
            }
            this.refreshCounters();
            this.eventTable.requestFocus();
            this.eventTable.setEnabled(true);
        }
    }

    /**
     * Copies each selected, editable event's colour id back from originalEvent and then calls
     * refreshChangeState, the step that follows each direct change to the Event model in this
     * class.
     */
    void restoreOriginalColor() {
        this.eventTable.setEnabled(false);
        for (int selectedRow : this.eventTable.getSelectedRows()) {
            try {
                if (((EventWrapper) this.filteredEvents.get(selectedRow)).deletedOnServer || ((EventWrapper) this.filteredEvents.get(selectedRow)).markedForDeletion || ((EventWrapper) this.filteredEvents.get(selectedRow)).readOnlyCalendar) continue;
                ((EventWrapper) this.filteredEvents.get(selectedRow)).event.setColorId(((EventWrapper) this.filteredEvents.get(selectedRow)).originalEvent.getColorId());
                ((EventWrapper) this.filteredEvents.get(selectedRow)).refreshChangeState();
            }
            catch (IndexOutOfBoundsException indexOutOfBoundsException) {}
        }
        this.refreshCounters();
        this.eventTable.requestFocus();
        this.eventTable.setEnabled(true);
    }

    /**
     * Sets each selected, editable event's colour id to null, so in Google Calendar it falls back
     * to the colour of its calendar.
     */
    void clearColor() {
        this.eventTable.setEnabled(false);
        for (int selectedRow : this.eventTable.getSelectedRows()) {
            try {
                if (((EventWrapper) this.filteredEvents.get(selectedRow)).deletedOnServer || ((EventWrapper) this.filteredEvents.get(selectedRow)).markedForDeletion || ((EventWrapper) this.filteredEvents.get(selectedRow)).readOnlyCalendar) continue;
                ((EventWrapper) this.filteredEvents.get(selectedRow)).event.setColorId(null);
                ((EventWrapper) this.filteredEvents.get(selectedRow)).refreshChangeState();
            }
            catch (IndexOutOfBoundsException indexOutOfBoundsException) {}
        }
        this.refreshCounters();
        this.eventTable.requestFocus();
        this.eventTable.setEnabled(true);
    }

    /**
     * Follows the same path as the Save button, but does not move the log caret first.
     */
    void saveToGoogle() {
        this.confirmSync();
    }

    /**
     * Clears the recurrence of each selected, editable event that has one, through setRRule("").
     * Any exception on a row, such as a null recurrence list, is logged with the event's start and
     * title.
     */
    void convertRepeatToSingle() {
        this.eventTable.setEnabled(false);
        for (int selectedRow : this.eventTable.getSelectedRows()) {
            try {
                if (((EventWrapper) this.filteredEvents.get(selectedRow)).deletedOnServer || ((EventWrapper) this.filteredEvents.get(selectedRow)).markedForDeletion || ((EventWrapper) this.filteredEvents.get(selectedRow)).readOnlyCalendar) continue;
                List<String> repeats = ((EventWrapper) this.filteredEvents.get(selectedRow)).event.getRecurrence();
                // An empty recurrence list means the event is already single, so it is left
                // unchanged.
                if (repeats.size() <= 0) continue;
                ((EventWrapper) this.filteredEvents.get(selectedRow)).setRRule("");
            }
            catch (Exception exception) {
                this.logArea.append("Error Converting Repeat to Single: " + ((EventWrapper) this.filteredEvents.get(selectedRow)).getStartText() + " - " + ((EventWrapper) this.filteredEvents.get(selectedRow)).event.getSummary() + "\n" + exception + "\n");
            }
        }
        this.eventTable.setEnabled(true);
    }

    /**
     * Puts back originalEvent's recurrence and adjusts the sequence number against savedEvent,
     * then refreshes the change state. Exceptions on a row are logged with its start and title.
     */
    void restoreOriginalRepeat() {
        this.eventTable.setEnabled(false);
        for (int selectedRow : this.eventTable.getSelectedRows()) {
            try {
                if (((EventWrapper) this.filteredEvents.get(selectedRow)).deletedOnServer || ((EventWrapper) this.filteredEvents.get(selectedRow)).markedForDeletion || ((EventWrapper) this.filteredEvents.get(selectedRow)).readOnlyCalendar) continue;
                List<String> originalRrule = ((EventWrapper) this.filteredEvents.get(selectedRow)).originalEvent.getRecurrence();
                ((EventWrapper) this.filteredEvents.get(selectedRow)).event.setRecurrence(originalRrule);
                // delta is savedEvent's sequence minus the working event's. If it is positive, the
                // sequence becomes saved plus delta; otherwise it becomes saved. Example: saved 5
                // and working 3 give a delta of 2 and a sequence of 7; saved 5 and working 6 give
                // 5. A null sequence on either event throws while unboxing, and the row is logged
                // instead.
                int delta = ((EventWrapper) this.filteredEvents.get(selectedRow)).savedEvent.getSequence() - ((EventWrapper) this.filteredEvents.get(selectedRow)).event.getSequence();
                if (delta > 0) {
                    ((EventWrapper) this.filteredEvents.get(selectedRow)).event.setSequence(((EventWrapper) this.filteredEvents.get(selectedRow)).savedEvent.getSequence() + delta);
                } else {
                    ((EventWrapper) this.filteredEvents.get(selectedRow)).event.setSequence(((EventWrapper) this.filteredEvents.get(selectedRow)).savedEvent.getSequence());
                }
                ((EventWrapper) this.filteredEvents.get(selectedRow)).refreshChangeState();
            }
            catch (Exception exception) {
                this.logArea.append("Error Setting Repeat to Original RRULE: " + ((EventWrapper) this.filteredEvents.get(selectedRow)).getStartText() + " - " + ((EventWrapper) this.filteredEvents.get(selectedRow)).event.getSummary() + "\n" + exception + "\n");
            }
        }
        this.eventTable.setEnabled(true);
    }

    /**
     * Removes the Meet link through setMeetLink("") from each selected, editable event that has
     * conference data; events without conference data are left alone.
     */
    void removeMeets() {
        this.eventTable.setEnabled(false);
        for (int selectedRow : this.eventTable.getSelectedRows()) {
            try {
                if (((EventWrapper) this.filteredEvents.get(selectedRow)).deletedOnServer || ((EventWrapper) this.filteredEvents.get(selectedRow)).markedForDeletion || ((EventWrapper) this.filteredEvents.get(selectedRow)).readOnlyCalendar) continue;
                ConferenceData conferenceData = ((EventWrapper) this.filteredEvents.get(selectedRow)).event.getConferenceData();
                if (conferenceData == null) continue;
                ((EventWrapper) this.filteredEvents.get(selectedRow)).setMeetLink("");
            }
            catch (Exception exception) {
                this.logArea.append("Error Setting Repeat to Original RRULE: " + ((EventWrapper) this.filteredEvents.get(selectedRow)).getStartText() + " - " + ((EventWrapper) this.filteredEvents.get(selectedRow)).event.getSummary() + "\n" + exception + "\n");
            }
        }
        this.eventTable.setEnabled(true);
    }

    /**
     * Requests a Meet link through setMeetLink("YES") for each selected, editable event that has
     * no conference data yet; events that already have some are skipped.
     */
    void addMeets() {
        this.eventTable.setEnabled(false);
        for (int selectedRow : this.eventTable.getSelectedRows()) {
            try {
                if (((EventWrapper) this.filteredEvents.get(selectedRow)).deletedOnServer || ((EventWrapper) this.filteredEvents.get(selectedRow)).markedForDeletion || ((EventWrapper) this.filteredEvents.get(selectedRow)).readOnlyCalendar) continue;
                ConferenceData conferenceData = ((EventWrapper) this.filteredEvents.get(selectedRow)).event.getConferenceData();
                if (conferenceData != null) continue;
                ((EventWrapper) this.filteredEvents.get(selectedRow)).setMeetLink("YES");
            }
            catch (Exception exception) {
                this.logArea.append("Error Setting Repeat to Original RRULE: " + ((EventWrapper) this.filteredEvents.get(selectedRow)).getStartText() + " - " + ((EventWrapper) this.filteredEvents.get(selectedRow)).event.getSummary() + "\n" + exception + "\n");
            }
        }
        this.eventTable.setEnabled(true);
    }

    /**
     * Restores the hangout link and the conference data from savedEvent, not from originalEvent,
     * on each selected, editable event.
     */
    void restoreOriginalMeets() {
        this.eventTable.setEnabled(false);
        for (int selectedRow : this.eventTable.getSelectedRows()) {
            try {
                if (((EventWrapper) this.filteredEvents.get(selectedRow)).deletedOnServer || ((EventWrapper) this.filteredEvents.get(selectedRow)).markedForDeletion || ((EventWrapper) this.filteredEvents.get(selectedRow)).readOnlyCalendar) continue;
                ConferenceData conferenceData = ((EventWrapper) this.filteredEvents.get(selectedRow)).savedEvent.getConferenceData();
                String hangoutLink = ((EventWrapper) this.filteredEvents.get(selectedRow)).savedEvent.getHangoutLink();
                ((EventWrapper) this.filteredEvents.get(selectedRow)).event.setHangoutLink(hangoutLink);
                ((EventWrapper) this.filteredEvents.get(selectedRow)).applyConference(conferenceData);
            }
            catch (Exception exception) {
                this.logArea.append("Error Setting Repeat to Original RRULE: " + ((EventWrapper) this.filteredEvents.get(selectedRow)).getStartText() + " - " + ((EventWrapper) this.filteredEvents.get(selectedRow)).event.getSummary() + "\n" + exception + "\n");
            }
        }
        this.eventTable.setEnabled(true);
    }

    /**
     * Writes default hidden columns, an empty width list and a default column order to MellaNor's
     * preferences and flushes them, ignoring a failure. It then rebuilds the table through
     * refreshEvents. That rebuild also empties activeMatchers and zeroes the done counters.
     */
    void resetColumns() {
        MellaNor.getPrefs().put("hiddenColumns", "[1, 2, 3, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 20, 21]");
        MellaNor.getPrefs().put("columnWidths", "[]");
        MellaNor.getPrefs().put("columnIndexes", "[0, 4, 5, 6, 17, 18]");
        try {
            MellaNor.getPrefs().flush();
        }
        catch (BackingStoreException backingStoreException) {
        }
        this.refreshEvents();
        this.restoreColumnWidths();
    }

    /**
     * Sets guestsCanModify to FALSE on each selected, editable event.
     */
    void disableGuestsModify() {
        this.eventTable.setEnabled(false);
        for (int selectedRow : this.eventTable.getSelectedRows()) {
            try {
                if (((EventWrapper) this.filteredEvents.get(selectedRow)).deletedOnServer || ((EventWrapper) this.filteredEvents.get(selectedRow)).markedForDeletion || ((EventWrapper) this.filteredEvents.get(selectedRow)).readOnlyCalendar) continue;
                ((EventWrapper) this.filteredEvents.get(selectedRow)).event.setGuestsCanModify(Boolean.FALSE);
                ((EventWrapper) this.filteredEvents.get(selectedRow)).refreshChangeState();
            }
            catch (IndexOutOfBoundsException indexOutOfBoundsException) {}
        }
        this.refreshCounters();
        this.eventTable.requestFocus();
        this.eventTable.setEnabled(true);
    }

    void enableGuestsModify() {
        this.eventTable.setEnabled(false);
        for (int selectedRow : this.eventTable.getSelectedRows()) {
            try {
                if (((EventWrapper) this.filteredEvents.get(selectedRow)).deletedOnServer || ((EventWrapper) this.filteredEvents.get(selectedRow)).markedForDeletion || ((EventWrapper) this.filteredEvents.get(selectedRow)).readOnlyCalendar) continue;
                ((EventWrapper) this.filteredEvents.get(selectedRow)).event.setGuestsCanModify(Boolean.TRUE);
                ((EventWrapper) this.filteredEvents.get(selectedRow)).refreshChangeState();
            }
            catch (IndexOutOfBoundsException indexOutOfBoundsException) {}
        }
        this.refreshCounters();
        this.eventTable.requestFocus();
        this.eventTable.setEnabled(true);
    }

    /**
     * Copies originalEvent's guestsCanModify value back, null included.
     */
    void restoreGuestsModify() {
        this.eventTable.setEnabled(false);
        for (int selectedRow : this.eventTable.getSelectedRows()) {
            try {
                if (((EventWrapper) this.filteredEvents.get(selectedRow)).deletedOnServer || ((EventWrapper) this.filteredEvents.get(selectedRow)).markedForDeletion || ((EventWrapper) this.filteredEvents.get(selectedRow)).readOnlyCalendar) continue;
                ((EventWrapper) this.filteredEvents.get(selectedRow)).event.setGuestsCanModify(((EventWrapper) this.filteredEvents.get(selectedRow)).originalEvent.getGuestsCanModify());
                ((EventWrapper) this.filteredEvents.get(selectedRow)).refreshChangeState();
            }
            catch (IndexOutOfBoundsException indexOutOfBoundsException) {}
        }
        this.refreshCounters();
        this.eventTable.requestFocus();
        this.eventTable.setEnabled(true);
    }

    /**
     * Replaces the attendee list of each selected, editable event with an empty list, not null.
     */
    void removeAttendees() {
        this.eventTable.setEnabled(false);
        for (int selectedRow : this.eventTable.getSelectedRows()) {
            try {
                if (((EventWrapper) this.filteredEvents.get(selectedRow)).deletedOnServer || ((EventWrapper) this.filteredEvents.get(selectedRow)).markedForDeletion || ((EventWrapper) this.filteredEvents.get(selectedRow)).readOnlyCalendar) continue;
                ((EventWrapper) this.filteredEvents.get(selectedRow)).event.setAttendees(new ArrayList<>());
                ((EventWrapper) this.filteredEvents.get(selectedRow)).refreshChangeState();
            }
            catch (IndexOutOfBoundsException indexOutOfBoundsException) {}
        }
        this.refreshCounters();
        this.eventTable.requestFocus();
        this.eventTable.setEnabled(true);
    }

    /**
     * Copies originalEvent's attendee list back onto each selected, editable event.
     */
    void restoreAttendees() {
        this.eventTable.setEnabled(false);
        for (int selectedRow : this.eventTable.getSelectedRows()) {
            try {
                if (((EventWrapper) this.filteredEvents.get(selectedRow)).deletedOnServer || ((EventWrapper) this.filteredEvents.get(selectedRow)).markedForDeletion || ((EventWrapper) this.filteredEvents.get(selectedRow)).readOnlyCalendar) continue;
                ((EventWrapper) this.filteredEvents.get(selectedRow)).event.setAttendees(((EventWrapper) this.filteredEvents.get(selectedRow)).originalEvent.getAttendees());
                ((EventWrapper) this.filteredEvents.get(selectedRow)).refreshChangeState();
            }
            catch (IndexOutOfBoundsException indexOutOfBoundsException) {}
        }
        this.refreshCounters();
        this.eventTable.requestFocus();
        this.eventTable.setEnabled(true);
    }

    /**
     * In the Calendar API, transparency "opaque" blocks time (busy) and "transparent" does not
     * (free). These methods go through setTransparency instead of editing the Event directly.
     */
    void setBusy() {
        this.eventTable.setEnabled(false);
        for (int selectedRow : this.eventTable.getSelectedRows()) {
            try {
                if (((EventWrapper) this.filteredEvents.get(selectedRow)).deletedOnServer || ((EventWrapper) this.filteredEvents.get(selectedRow)).markedForDeletion || ((EventWrapper) this.filteredEvents.get(selectedRow)).readOnlyCalendar) continue;
                ((EventWrapper) this.filteredEvents.get(selectedRow)).setTransparency("opaque");
            }
            catch (IndexOutOfBoundsException indexOutOfBoundsException) {}
        }
        this.refreshCounters();
        this.eventTable.requestFocus();
        this.eventTable.setEnabled(true);
    }

    void setFree() {
        this.eventTable.setEnabled(false);
        for (int selectedRow : this.eventTable.getSelectedRows()) {
            try {
                if (((EventWrapper) this.filteredEvents.get(selectedRow)).deletedOnServer || ((EventWrapper) this.filteredEvents.get(selectedRow)).markedForDeletion || ((EventWrapper) this.filteredEvents.get(selectedRow)).readOnlyCalendar) continue;
                ((EventWrapper) this.filteredEvents.get(selectedRow)).setTransparency("transparent");
            }
            catch (IndexOutOfBoundsException indexOutOfBoundsException) {}
        }
        this.refreshCounters();
        this.eventTable.requestFocus();
        this.eventTable.setEnabled(true);
    }

    /**
     * A null original transparency is treated as busy, matching the API default of "opaque", and
     * any other value that is not "opaque" becomes "transparent". Example: null gives opaque, and
     * "transparent" gives transparent.
     */
    void restoreOriginalBusyFree() {
        this.eventTable.setEnabled(false);
        for (int selectedRow : this.eventTable.getSelectedRows()) {
            try {
                if (((EventWrapper) this.filteredEvents.get(selectedRow)).deletedOnServer || ((EventWrapper) this.filteredEvents.get(selectedRow)).markedForDeletion || ((EventWrapper) this.filteredEvents.get(selectedRow)).readOnlyCalendar) continue;
                String originalTransparency = ((EventWrapper) this.filteredEvents.get(selectedRow)).originalEvent.getTransparency();
                if (originalTransparency != null && !((EventWrapper) this.filteredEvents.get(selectedRow)).originalEvent.getTransparency().equals("opaque")) {
                    ((EventWrapper) this.filteredEvents.get(selectedRow)).setTransparency("transparent");
                    continue;
                }
                ((EventWrapper) this.filteredEvents.get(selectedRow)).setTransparency("opaque");
            }
            catch (IndexOutOfBoundsException indexOutOfBoundsException) {}
        }
        this.refreshCounters();
        this.eventTable.requestFocus();
        this.eventTable.setEnabled(true);
    }

    /**
     * Writes the API visibility value "private"; setPublic below writes "public".
     */
    void setPrivate() {
        this.eventTable.setEnabled(false);
        for (int selectedRow : this.eventTable.getSelectedRows()) {
            try {
                if (((EventWrapper) this.filteredEvents.get(selectedRow)).deletedOnServer || ((EventWrapper) this.filteredEvents.get(selectedRow)).markedForDeletion || ((EventWrapper) this.filteredEvents.get(selectedRow)).readOnlyCalendar) continue;
                ((EventWrapper) this.filteredEvents.get(selectedRow)).event.setVisibility("private");
                ((EventWrapper) this.filteredEvents.get(selectedRow)).refreshChangeState();
            }
            catch (IndexOutOfBoundsException indexOutOfBoundsException) {}
        }
        this.refreshCounters();
        this.eventTable.requestFocus();
        this.eventTable.setEnabled(true);
    }

    void setPublic() {
        this.eventTable.setEnabled(false);
        for (int selectedRow : this.eventTable.getSelectedRows()) {
            try {
                if (((EventWrapper) this.filteredEvents.get(selectedRow)).deletedOnServer || ((EventWrapper) this.filteredEvents.get(selectedRow)).markedForDeletion || ((EventWrapper) this.filteredEvents.get(selectedRow)).readOnlyCalendar) continue;
                ((EventWrapper) this.filteredEvents.get(selectedRow)).event.setVisibility("public");
                ((EventWrapper) this.filteredEvents.get(selectedRow)).refreshChangeState();
            }
            catch (IndexOutOfBoundsException indexOutOfBoundsException) {}
        }
        this.refreshCounters();
        this.eventTable.requestFocus();
        this.eventTable.setEnabled(true);
    }

    /**
     * An event whose original visibility was null gets null back rather than "default", so an
     * event that arrived without the field goes back to having none. Otherwise "default" is
     * written.
     */
    void setDefaultVisibility() {
        this.eventTable.setEnabled(false);
        for (int selectedRow : this.eventTable.getSelectedRows()) {
            try {
                if (((EventWrapper) this.filteredEvents.get(selectedRow)).deletedOnServer || ((EventWrapper) this.filteredEvents.get(selectedRow)).markedForDeletion || ((EventWrapper) this.filteredEvents.get(selectedRow)).readOnlyCalendar) continue;
                if (((EventWrapper) this.filteredEvents.get(selectedRow)).originalEvent.getVisibility() == null) {
                    ((EventWrapper) this.filteredEvents.get(selectedRow)).event.setVisibility(null);
                } else {
                    ((EventWrapper) this.filteredEvents.get(selectedRow)).event.setVisibility("default");
                }
                ((EventWrapper) this.filteredEvents.get(selectedRow)).refreshChangeState();
            }
            catch (IndexOutOfBoundsException indexOutOfBoundsException) {}
        }
        this.refreshCounters();
        this.eventTable.requestFocus();
        this.eventTable.setEnabled(true);
    }

    /**
     * Copies originalEvent's visibility back, null included.
     */
    void restoreOriginalVisibility() {
        this.eventTable.setEnabled(false);
        for (int selectedRow : this.eventTable.getSelectedRows()) {
            try {
                if (((EventWrapper) this.filteredEvents.get(selectedRow)).deletedOnServer || ((EventWrapper) this.filteredEvents.get(selectedRow)).markedForDeletion || ((EventWrapper) this.filteredEvents.get(selectedRow)).readOnlyCalendar) continue;
                ((EventWrapper) this.filteredEvents.get(selectedRow)).event.setVisibility(((EventWrapper) this.filteredEvents.get(selectedRow)).originalEvent.getVisibility());
                ((EventWrapper) this.filteredEvents.get(selectedRow)).refreshChangeState();
            }
            catch (IndexOutOfBoundsException indexOutOfBoundsException) {}
        }
        this.refreshCounters();
        this.eventTable.requestFocus();
        this.eventTable.setEnabled(true);
    }

    /**
     * Replaces the recurrence of each selected, editable event with a bare FREQ=YEARLY rule
     * through setRRule; single events get the rule too. Exceptions are logged per row. The
     * monthly, weekly and daily methods below differ only in the FREQ value.
     */
    void convertToYearly() {
        this.eventTable.setEnabled(false);
        for (int selectedRow : this.eventTable.getSelectedRows()) {
            try {
                if (((EventWrapper) this.filteredEvents.get(selectedRow)).deletedOnServer || ((EventWrapper) this.filteredEvents.get(selectedRow)).markedForDeletion || ((EventWrapper) this.filteredEvents.get(selectedRow)).readOnlyCalendar) continue;
                ((EventWrapper) this.filteredEvents.get(selectedRow)).setRRule("FREQ=YEARLY");
            }
            catch (Exception exception) {
                this.logArea.append("Error Converting Repeat to Single: " + ((EventWrapper) this.filteredEvents.get(selectedRow)).getStartText() + " - " + ((EventWrapper) this.filteredEvents.get(selectedRow)).event.getSummary() + "\n" + exception + "\n");
            }
        }
        this.eventTable.requestFocus();
        this.eventTable.setEnabled(true);
    }

    void convertToMonthly() {
        this.eventTable.setEnabled(false);
        for (int selectedRow : this.eventTable.getSelectedRows()) {
            try {
                if (((EventWrapper) this.filteredEvents.get(selectedRow)).deletedOnServer || ((EventWrapper) this.filteredEvents.get(selectedRow)).markedForDeletion || ((EventWrapper) this.filteredEvents.get(selectedRow)).readOnlyCalendar) continue;
                ((EventWrapper) this.filteredEvents.get(selectedRow)).setRRule("FREQ=MONTHLY");
            }
            catch (Exception exception) {
                this.logArea.append("Error Converting Repeat to Single: " + ((EventWrapper) this.filteredEvents.get(selectedRow)).getStartText() + " - " + ((EventWrapper) this.filteredEvents.get(selectedRow)).event.getSummary() + "\n" + exception + "\n");
            }
        }
        this.eventTable.requestFocus();
        this.eventTable.setEnabled(true);
    }

    void convertToWeekly() {
        this.eventTable.setEnabled(false);
        for (int selectedRow : this.eventTable.getSelectedRows()) {
            try {
                if (((EventWrapper) this.filteredEvents.get(selectedRow)).deletedOnServer || ((EventWrapper) this.filteredEvents.get(selectedRow)).markedForDeletion || ((EventWrapper) this.filteredEvents.get(selectedRow)).readOnlyCalendar) continue;
                ((EventWrapper) this.filteredEvents.get(selectedRow)).setRRule("FREQ=WEEKLY");
            }
            catch (Exception exception) {
                this.logArea.append("Error Converting Repeat to Single: " + ((EventWrapper) this.filteredEvents.get(selectedRow)).getStartText() + " - " + ((EventWrapper) this.filteredEvents.get(selectedRow)).event.getSummary() + "\n" + exception + "\n");
            }
        }
        this.eventTable.requestFocus();
        this.eventTable.setEnabled(true);
    }

    void convertToDaily() {
        this.eventTable.setEnabled(false);
        for (int selectedRow : this.eventTable.getSelectedRows()) {
            try {
                if (((EventWrapper) this.filteredEvents.get(selectedRow)).deletedOnServer || ((EventWrapper) this.filteredEvents.get(selectedRow)).markedForDeletion || ((EventWrapper) this.filteredEvents.get(selectedRow)).readOnlyCalendar) continue;
                ((EventWrapper) this.filteredEvents.get(selectedRow)).setRRule("FREQ=DAILY");
            }
            catch (Exception exception) {
                this.logArea.append("Error Converting Repeat to Single: " + ((EventWrapper) this.filteredEvents.get(selectedRow)).getStartText() + " - " + ((EventWrapper) this.filteredEvents.get(selectedRow)).event.getSummary() + "\n" + exception + "\n");
            }
        }
        this.eventTable.setEnabled(true);
    }

    /**
     * Disables the whole window while AppActions.findDuplicates runs on this thread, then enables
     * it again and recounts.
     */
    void findDuplicates() {
        this.setEnabled(false);
        AppActions.findDuplicates();
        this.setEnabled(true);
        this.refreshCounters();
    }

    /**
     * Copies title, description and location back from originalEvent together, so any replace or
     * strip on those three fields is undone at once.
     */
    void restoreOriginalText() {
        this.eventTable.setEnabled(false);
        for (int selectedRow : this.eventTable.getSelectedRows()) {
            try {
                if (((EventWrapper) this.filteredEvents.get(selectedRow)).deletedOnServer || ((EventWrapper) this.filteredEvents.get(selectedRow)).markedForDeletion || ((EventWrapper) this.filteredEvents.get(selectedRow)).readOnlyCalendar) continue;
                ((EventWrapper) this.filteredEvents.get(selectedRow)).event.setSummary(((EventWrapper) this.filteredEvents.get(selectedRow)).originalEvent.getSummary());
                ((EventWrapper) this.filteredEvents.get(selectedRow)).event.setDescription(((EventWrapper) this.filteredEvents.get(selectedRow)).originalEvent.getDescription());
                ((EventWrapper) this.filteredEvents.get(selectedRow)).event.setLocation(((EventWrapper) this.filteredEvents.get(selectedRow)).originalEvent.getLocation());
                ((EventWrapper) this.filteredEvents.get(selectedRow)).refreshChangeState();
            }
            catch (IndexOutOfBoundsException indexOutOfBoundsException) {}
        }
        this.refreshCounters();
        this.eventTable.requestFocus();
        this.eventTable.setEnabled(true);
    }

    /**
     * Sets the time zone of the start, the end or both on selected timed events once the timezone
     * dialog is applied. All-day events, whose start has a date instead of a dateTime, are
     * skipped, as are deleted and marked ones. Unlike most loops here, read-only events are not
     * skipped.
     */
    void setTimezone() {
        if (this.timezoneDialog == null) {
            this.timezoneDialog = new TimeZoneDialog(this, true);
        }
        this.timezoneDialog.setLocationRelativeTo(null);
        this.timezoneDialog.setVisible(true);
        if (this.timezoneDialog.applied) {
            boolean updateStart = this.timezoneDialog.updateStart;
            boolean updateEnd = this.timezoneDialog.updateEnd;
            String timezone = this.timezoneDialog.selectedTimeZone;
            this.eventTable.setEnabled(false);
            for (int selectedRow : this.eventTable.getSelectedRows()) {
                EventWrapper event = (EventWrapper) this.filteredEvents.get(selectedRow);
                if (event.deletedOnServer || event.markedForDeletion || event.event.getStart().getDate() != null) continue;
                if (updateStart && event.event.getStart().getDate() == null) {
                    event.event.getStart().setTimeZone(timezone);
                    event.refreshChangeState();
                }
                // The end changes only when updateEnd is set and the end is not a date-only value.
                if (!updateEnd || event.event.getEnd().getDate() != null) continue;
                event.event.getEnd().setTimeZone(timezone);
                event.refreshChangeState();
            }
            this.refreshCounters();
            this.eventTable.requestFocus();
            this.eventTable.setEnabled(true);
        }
    }

    /**
     * Switches selected timed events that have a reminders object to the calendar's default
     * reminders: useDefault is TRUE and overrides is Data.nullOf(ArrayList.class). That is the
     * Google client's marker that serialises as an explicit JSON null instead of omitting the
     * field. All-day events are left as they are; events that are deleted, marked or have null
     * reminders are skipped.
     */
    void setDefaultReminders() {
        this.eventTable.setEnabled(false);
        for (int selectedRow : this.eventTable.getSelectedRows()) {
            EventWrapper event = (EventWrapper) this.filteredEvents.get(selectedRow);
            if (event.deletedOnServer || event.markedForDeletion || event.event.getReminders() == null) continue;
            if (event.event.getStart().getDateTime() != null) {
                Event.Reminders reminders = new Event.Reminders();
                reminders.setOverrides(Data.nullOf(ArrayList.class));
                reminders.setUseDefault(Boolean.TRUE);
                event.event.setReminders(reminders);
                event.refreshChangeState();
            }
            event.refreshChangeState();
        }
        this.refreshCounters();
        this.eventTable.requestFocus();
        this.eventTable.setEnabled(true);
    }

    /**
     * Turns reminders off for selected events that have a reminders object, setting useDefault to
     * FALSE and overrides to an explicit null. Unlike setDefaultReminders, this includes all-day
     * events.
     */
    void setNoReminders() {
        this.eventTable.setEnabled(false);
        for (int selectedRow : this.eventTable.getSelectedRows()) {
            EventWrapper event = (EventWrapper) this.filteredEvents.get(selectedRow);
            if (event.deletedOnServer || event.markedForDeletion || event.event.getReminders() == null) continue;
            Event.Reminders reminders = new Event.Reminders().setUseDefault(Boolean.FALSE);
            reminders.setOverrides(Data.nullOf(ArrayList.class));
            event.event.setReminders(reminders);
            event.refreshChangeState();
            event.refreshChangeState();
        }
        this.refreshCounters();
        this.eventTable.requestFocus();
        this.eventTable.setEnabled(true);
    }

    /**
     * Copies originalEvent's reminders back onto each selected, editable event.
     */
    void restoreOriginalReminders() {
        this.eventTable.setEnabled(false);
        for (int selectedRow : this.eventTable.getSelectedRows()) {
            try {
                if (((EventWrapper) this.filteredEvents.get(selectedRow)).deletedOnServer || ((EventWrapper) this.filteredEvents.get(selectedRow)).markedForDeletion || ((EventWrapper) this.filteredEvents.get(selectedRow)).readOnlyCalendar) continue;
                ((EventWrapper) this.filteredEvents.get(selectedRow)).event.setReminders(((EventWrapper) this.filteredEvents.get(selectedRow)).originalEvent.getReminders());
                ((EventWrapper) this.filteredEvents.get(selectedRow)).refreshChangeState();
            }
            catch (IndexOutOfBoundsException indexOutOfBoundsException) {}
        }
        this.refreshCounters();
        this.eventTable.requestFocus();
        this.eventTable.setEnabled(true);
    }

    /**
     * Applies the reminders template stored under customRemindersJSON to the selected, editable
     * rows. "[{}]", the default, means no template has been saved, and the method returns before
     * the table is touched.
     */
    void applyCustomReminders() {
        String template = this.preferences.get("customRemindersJSON", "[{}]");
        if (template == null || template.equals("[{}]")) {
            return;
        }
        this.eventTable.setEnabled(false);
        int failureCount = 0;
        for (int selectedRow : this.eventTable.getSelectedRows()) {
            try {
                if (((EventWrapper) this.filteredEvents.get(selectedRow)).deletedOnServer || ((EventWrapper) this.filteredEvents.get(selectedRow)).markedForDeletion || ((EventWrapper) this.filteredEvents.get(selectedRow)).readOnlyCalendar) continue;
                boolean success = ((EventWrapper) this.filteredEvents.get(selectedRow)).setRemindersFromJson(template);
                if (success) continue;
                ++failureCount;
            }
            catch (Exception exception) {
                ++failureCount;
            }
        }
        this.refreshCounters();
        this.eventTable.requestFocus();
        this.eventTable.setEnabled(true);
        // Counts events for which setRemindersFromJson returned false or threw. Deleted, marked
        // and read-only events are skipped and are not counted.
        if (failureCount > 0) {
            this.logArea.append("All-day reminders are not supported: " + String.valueOf(failureCount) + " skipped\n");
        }
    }

    /**
     * Opens a review form in the default browser; failures go to the log.
     */
    void openReviewPage() {
        try {
            Desktop.getDesktop().browse(new URL("https://reviews.capterra.com/new/PRODUCT_ID/REVIEW_FORM_ID").toURI());
        }
        catch (IOException | URISyntaxException ex) {
            this.logArea.append("Error opening webpage: " + ex + "\n");
        }
    }

    /**
     * Replaces each selected, editable event's non-blank description with plain text from two
     * cleanHtml passes, through setDescription. Blank or null descriptions are skipped. Any
     * exception on a row is ignored without logging.
     */
    private void stripHtmlFromDescriptions() {
        this.eventTable.setEnabled(false);
        for (int selectedRow : this.eventTable.getSelectedRows()) {
            try {
                String description;
                if (((EventWrapper) this.filteredEvents.get(selectedRow)).deletedOnServer || ((EventWrapper) this.filteredEvents.get(selectedRow)).markedForDeletion || ((EventWrapper) this.filteredEvents.get(selectedRow)).readOnlyCalendar || MainWindow.isBlank(description = ((EventWrapper) this.filteredEvents.get(selectedRow)).event.getDescription())) continue;
                // The text is cleaned twice. After the first pass, escaped markup such as
                // "&lt;b&gt;x" has become "<b>x". The second pass parses that as a tag and strips
                // it, leaving "x".
                String onceCleaned = MainWindow.cleanHtml(description);
                ((EventWrapper) this.filteredEvents.get(selectedRow)).setDescription(MainWindow.cleanHtml(onceCleaned));
            }
            catch (Exception exception) {
            }
        }
        this.refreshCounters();
        this.eventTable.requestFocus();
        this.eventTable.setEnabled(true);
    }

    /**
     * Turns HTML into plain text while keeping line breaks. Each br gets the two characters
     * backslash and n appended, and each p gets two such pairs prepended. After serialising
     * without pretty printing, these pairs become real newlines, and clean with Whitelist.none
     * drops every tag. Example: "a<br>b" becomes "a", newline, "b". A backslash followed by n
     * already in the text also becomes a newline.
     */
    private static String cleanHtml(String text) {
        Document doc = Jsoup.parse(text);
        doc.outputSettings(new Document.OutputSettings().prettyPrint(false));
        doc.select("br").append("\\n");
        doc.select("p").prepend("\\n\\n");
        // The Java literal "\\\\n" is the regex \\n, which matches a literal backslash followed by
        // n.
        String newText = doc.html().replaceAll("\\\\n", "\n");
        String cleanString = Jsoup.clean(newText, "", Whitelist.none(), new Document.OutputSettings().prettyPrint(false));
        // Jsoup.clean escapes &, < and > in the text it keeps, so "a & b" comes out as "a &amp;
        // b". Unescaping turns the entities back into plain characters.
        cleanString = Parser.unescapeEntities(cleanString, true);
        return cleanString;
    }

    /**
     * Returns true for null, empty or all-whitespace text, as judged by Character.isWhitespace. A
     * non-breaking space (U+00A0) is not whitespace by that test, so a description made only of
     * such spaces is not blank.
     */
    private static boolean isBlank(String text) {
        int textLength;
        if (text == null || (textLength = text.length()) == 0) {
            return true;
        }
        for (int index = 0; index < textLength; ++index) {
            if (Character.isWhitespace(text.charAt(index))) continue;
            return false;
        }
        return true;
    }

    /**
     * Selects every row, then deselects the rows that were selected before. Example: with rows 0
     * to 4 and {1, 3} selected, the result is {0, 2, 4}. valueIsAdjusting stays true in between,
     * so listeners can treat the whole change as one.
     */
    public static void invertSelection(JTable table) {
        ListSelectionModel selectionModel = table.getSelectionModel();
        int[] selectedRows = table.getSelectedRows();
        selectionModel.setValueIsAdjusting(true);
        selectionModel.setSelectionInterval(0, table.getRowCount() - 1);
        for (int selRow : selectedRows) {
            selectionModel.removeSelectionInterval(selRow, selRow);
        }
        selectionModel.setValueIsAdjusting(false);
    }

    /**
     * Switches preview mode and the button's look. Entering preview with previewResetsFilters on
     * replaces all filters with previewMarker alone and returns early, so the boxes still show
     * choices that are not in force. Without that preference, applyFilters adds the marker to the
     * current filters. Leaving preview reapplies the filters without the marker.
     */
    void togglePreview() {
        this.previewMode = !this.previewMode;
        if (this.previewMode) {
            this.previewButton.setBackground(Color.red.darker());
            this.previewButton.setForeground(Color.WHITE);
            this.previewButton.setText("Unpreview");
            if (MellaNor.getPrefs().getBoolean("previewResetsFilters", false)) {
                this.activeMatchers.clear();
                this.activeMatchers.add(previewMarker);
                // The labels are set here because the early return skips applyFilters, which
                // normally updates them.
                this.visibleLabel.setText("Visible: " + this.eventTable.getRowCount());
                this.selectedLabel.setText("Selected: " + this.eventTable.getSelectedRowCount());
                return;
            }
            this.applyFilters();
        } else {
            this.previewButton.setBackground(this.defaultBackground);
            this.previewButton.setForeground(null);
            this.applyFilters();
            this.previewButton.setText("Preview");
            this.visibleLabel.setText("Visible: " + this.eventTable.getRowCount());
            this.selectedLabel.setText("Selected: " + this.eventTable.getSelectedRowCount());
        }
    }

    /**
     * Rebuilds the complete filter set from the current widget state and swaps it into
     * activeMatchers, which makes the FilterList re-evaluate. Every call reads all the boxes
     * again; nothing from an earlier call is kept except through the widgets. The whole window is
     * disabled during the rebuild.
     */
    public final void applyFilters() {
        if (this.refreshing) {
            return;
        }
        this.refreshing = true;
        this.setEnabled(false);
        Collection allMatchers = new ArrayList<>();
        // When on, the preview marker goes first. The AND composite makes the order irrelevant to
        // which rows match.
        if (this.previewMode) {
            allMatchers.add(previewMarker);
        }
        this.textFilterValues.clear();
        // A text matcher is added only when the search box holds non-empty text. An empty box adds
        // none, whatever the type box says.
        if (this.textFilterBox.getSelectedItem() != null && !"".equals(this.textFilterBox.getSelectedItem().toString())) {
            boolean isCaseSensitive = false;
            boolean isRegEx = false;
            // "Regular Expression" sets only isRegEx, so regex searches run with isCaseSensitive
            // false.
            switch (this.textModeBox.getSelectedItem().toString()) {
                case "Case Sensitive": {
                    isCaseSensitive = true;
                    break;
                }
                case "Case Insensitive": {
                    isCaseSensitive = false;
                    break;
                }
                case "Regular Expression": {
                    isRegEx = true;
                    break;
                }
                default: {
                    break;
                }
            }
            // The five positive types pass the typed text unchanged, with the chosen case and
            // regex flags.
            switch (this.textFilterTypeBox.getSelectedItem().toString()) {
                case "Title": {
                    this.textFilterValues.add(this.textFilterBox.getSelectedItem().toString());
                    allMatchers.add(new ThreadedMatcherEditor(new SummaryMatcherEditor(this.textFilterValues, isCaseSensitive, isRegEx)));
                    break;
                }
                case "Location": {
                    this.textFilterValues.add(this.textFilterBox.getSelectedItem().toString());
                    allMatchers.add(new ThreadedMatcherEditor(new LocationMatcherEditor(this.textFilterValues, isCaseSensitive, isRegEx)));
                    break;
                }
                case "Description": {
                    this.textFilterValues.add(this.textFilterBox.getSelectedItem().toString());
                    allMatchers.add(new ThreadedMatcherEditor(new DescriptionMatcherEditor(this.textFilterValues, isCaseSensitive, isRegEx)));
                    break;
                }
                case "Guest List": {
                    this.textFilterValues.add(this.textFilterBox.getSelectedItem().toString());
                    allMatchers.add(new ThreadedMatcherEditor(new GuestListMatcherEditor(this.textFilterValues, isCaseSensitive, isRegEx)));
                    break;
                }
                case "Anywhere": {
                    this.textFilterValues.add(this.textFilterBox.getSelectedItem().toString());
                    allMatchers.add(new ThreadedMatcherEditor(new TextMatcherEditor(this.textFilterValues, isCaseSensitive, isRegEx)));
                    break;
                }
                case "Not in Title": {
                    // The "Not in" types and "Nowhere" wrap the text in a pattern that matches
                    // only fields with no occurrence of it; for "foo", case-insensitive, this is
                    // "(?si)^((?!foo).)*$". (?s) lets the dot cross newlines in multi-line fields.
                    // The text goes in as regex syntax, so characters such as "." or "(" keep
                    // their regex meaning, and regex mode is forced on.
                    String textFilter = "(?s" + (isCaseSensitive ? "" : "i") + ")^((?!" + this.textFilterBox.getSelectedItem().toString() + ").)*$";
                    this.textFilterValues.add(textFilter);
                    allMatchers.add(new ThreadedMatcherEditor(new SummaryMatcherEditor(this.textFilterValues, isCaseSensitive, true)));
                    break;
                }
                case "Not in Location": {
                    String textFilter = "(?s" + (isCaseSensitive ? "" : "i") + ")^((?!" + this.textFilterBox.getSelectedItem().toString() + ").)*$";
                    this.textFilterValues.add(textFilter);
                    allMatchers.add(new ThreadedMatcherEditor(new LocationMatcherEditor(this.textFilterValues, isCaseSensitive, true)));
                    break;
                }
                case "Not in Description": {
                    String textFilter = "(?s" + (isCaseSensitive ? "" : "i") + ")^((?!" + this.textFilterBox.getSelectedItem().toString() + ").)*$";
                    this.textFilterValues.add(textFilter);
                    allMatchers.add(new ThreadedMatcherEditor(new DescriptionMatcherEditor(this.textFilterValues, isCaseSensitive, true)));
                    break;
                }
                case "Not in Guest List": {
                    String textFilter = "(?s" + (isCaseSensitive ? "" : "i") + ")^((?!" + this.textFilterBox.getSelectedItem().toString() + ").)*$";
                    this.textFilterValues.add(textFilter);
                    allMatchers.add(new ThreadedMatcherEditor(new GuestListMatcherEditor(this.textFilterValues, isCaseSensitive, true)));
                    break;
                }
                case "Nowhere": {
                    String textFilter = "(?s" + (isCaseSensitive ? "" : "i") + ")^((?!" + this.textFilterBox.getSelectedItem().toString() + ").)*$";
                    this.textFilterValues.add(textFilter);
                    allMatchers.add(new ThreadedMatcherEditor(new TextMatcherEditor(this.textFilterValues, isCaseSensitive, true)));
                    break;
                }
                default: {
                    break;
                }
            }
            // Red marks an active text filter type; this is reached only when text is present.
            if (this.textFilterTypeBox.getSelectedIndex() > 0) {
                this.textFilterTypeBox.setBackground(Color.red.darker());
                this.textFilterTypeBox.setForeground(null);
            } else {
                this.textFilterTypeBox.setBackground(this.defaultBackground);
                this.textFilterTypeBox.setForeground(null);
            }
        }
        // A box with a filter set gets a model whose index 0 reads "Cancel", so picking index 0
        // clears the filter. setModel resets the selection, so the saved index is selected again.
        // Example: All Day Only (1) shows "Cancel" at 0 and stays on 1; choosing Cancel gives 0,
        // and this step then restores "All Day & Timed". The repeat, busy and other boxes follow
        // the same steps.
        int selectedIndex = this.allDayFilterBox.getSelectedIndex();
        if (selectedIndex > 0) {
            DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>(new String[]{"Cancel", "All Day Only", "Timed Only"});
            this.allDayFilterBox.setModel(model);
        } else {
            DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>(new String[]{"All Day & Timed", "All Day Only", "Timed Only"});
            this.allDayFilterBox.setModel(model);
        }
        this.allDayFilterBox.setSelectedIndex(selectedIndex);
        switch (selectedIndex) {
            case 0: {
                this.allDayFilterBox.setBackground(this.defaultBackground);
                break;
            }
            case 1: {
                // Index 1 passes true and index 2 passes false, following the box order All Day
                // Only, Timed Only.
                allMatchers.add(new ThreadedMatcherEditor(new AllDayMatcherEditor(true)));
                this.allDayFilterBox.setBackground(Color.red.darker());
                break;
            }
            case 2: {
                allMatchers.add(new ThreadedMatcherEditor(new AllDayMatcherEditor(false)));
                this.allDayFilterBox.setBackground(Color.red.darker());
                break;
            }
            default: {
                break;
            }
        }
        selectedIndex = this.repeatFilterBox.getSelectedIndex();
        if (selectedIndex > 0) {
            DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>(new String[]{"Cancel", "Singles Only", "Repeats Only"});
            this.repeatFilterBox.setModel(model);
        } else {
            DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>(new String[]{"Singles & Repeats", "Singles Only", "Repeats Only"});
            this.repeatFilterBox.setModel(model);
        }
        this.repeatFilterBox.setSelectedIndex(selectedIndex);
        switch (selectedIndex) {
            case 0: {
                this.repeatFilterBox.setBackground(this.defaultBackground);
                break;
            }
            case 1: {
                allMatchers.add(new ThreadedMatcherEditor(new RecurrenceMatcherEditor(true)));
                this.repeatFilterBox.setBackground(Color.red.darker());
                break;
            }
            case 2: {
                allMatchers.add(new ThreadedMatcherEditor(new RecurrenceMatcherEditor(false)));
                this.repeatFilterBox.setBackground(Color.red.darker());
                break;
            }
            default: {
                break;
            }
        }
        selectedIndex = this.busyFilterBox.getSelectedIndex();
        if (selectedIndex > 0) {
            DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>(new String[]{"Cancel", "Free Only", "Busy Only"});
            this.busyFilterBox.setModel(model);
        } else {
            DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>(new String[]{"Free & Busy", "Free Only", "Busy Only"});
            this.busyFilterBox.setModel(model);
        }
        this.busyFilterBox.setSelectedIndex(selectedIndex);
        switch (selectedIndex) {
            case 0: {
                this.busyFilterBox.setBackground(this.defaultBackground);
                break;
            }
            case 1: {
                allMatchers.add(new ThreadedMatcherEditor(new TransparencyMatcherEditor(true)));
                this.busyFilterBox.setBackground(Color.red.darker());
                break;
            }
            case 2: {
                allMatchers.add(new ThreadedMatcherEditor(new TransparencyMatcherEditor(false)));
                this.busyFilterBox.setBackground(Color.red.darker());
                break;
            }
            default: {
                break;
            }
        }
        // Other filters: indexes 1 to 3 filter by visibility, 4 and 5 by guests, 6 to 9 by the
        // response status values "declined", "needsAction", "tentative" and "accepted", 10 to 12
        // by guest response state, 13 to 15 by reminders, and 16 and 17 by Meet link presence.
        selectedIndex = this.otherFilterBox.getSelectedIndex();
        if (selectedIndex > 0) {
            DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>(new String[]{"Cancel", "Public Only", "Private Only", "Default Only", "With Guests", "With No Guests", "Invite Declined", "Invite Open", "Invite Maybe", "Invite Accepted", "Awaiting Responses", "Accepted by All", "Declined by All", "Default Reminders", "Custom Reminders", "No Reminders", "With Meet", "Without Meet"});
            this.otherFilterBox.setModel(model);
        } else {
            DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>(new String[]{"Other Filters", "Public Only", "Private Only", "Default Only", "With Guests", "With No Guests", "Invite Declined", "Invite Open", "Invite Maybe", "Invite Accepted", "Awaiting Responses", "Accepted by All", "Declined by All", "Default Reminders", "Custom Reminders", "No Reminders", "With Meet", "Without Meet"});
            this.otherFilterBox.setModel(model);
        }
        this.otherFilterBox.setSelectedIndex(selectedIndex);
        switch (selectedIndex) {
            case 0: {
                this.otherFilterBox.setBackground(this.defaultBackground);
                break;
            }
            case 1: {
                allMatchers.add(new ThreadedMatcherEditor(new PublicVisibilityMatcherEditor()));
                this.otherFilterBox.setBackground(Color.red.darker());
                break;
            }
            case 2: {
                allMatchers.add(new ThreadedMatcherEditor(new PrivateVisibilityMatcherEditor()));
                this.otherFilterBox.setBackground(Color.red.darker());
                break;
            }
            case 3: {
                allMatchers.add(new ThreadedMatcherEditor(new DefaultVisibilityMatcherEditor()));
                this.otherFilterBox.setBackground(Color.red.darker());
                break;
            }
            case 4: {
                allMatchers.add(new ThreadedMatcherEditor(new GuestPresenceMatcherEditor(true)));
                this.otherFilterBox.setBackground(Color.red.darker());
                break;
            }
            case 5: {
                allMatchers.add(new ThreadedMatcherEditor(new GuestPresenceMatcherEditor(false)));
                this.otherFilterBox.setBackground(Color.red.darker());
                break;
            }
            case 6: {
                allMatchers.add(new ThreadedMatcherEditor(new ResponseStatusMatcherEditor("declined")));
                this.otherFilterBox.setBackground(Color.red.darker());
                break;
            }
            case 7: {
                allMatchers.add(new ThreadedMatcherEditor(new ResponseStatusMatcherEditor("needsAction")));
                this.otherFilterBox.setBackground(Color.red.darker());
                break;
            }
            case 8: {
                allMatchers.add(new ThreadedMatcherEditor(new ResponseStatusMatcherEditor("tentative")));
                this.otherFilterBox.setBackground(Color.red.darker());
                break;
            }
            case 9: {
                allMatchers.add(new ThreadedMatcherEditor(new ResponseStatusMatcherEditor("accepted")));
                this.otherFilterBox.setBackground(Color.red.darker());
                break;
            }
            case 10: {
                allMatchers.add(new ThreadedMatcherEditor(new AttendeeStatusMatcherEditor("open")));
                this.otherFilterBox.setBackground(Color.red.darker());
                break;
            }
            case 11: {
                allMatchers.add(new ThreadedMatcherEditor(new AttendeeStatusMatcherEditor("full")));
                this.otherFilterBox.setBackground(Color.red.darker());
                break;
            }
            case 12: {
                allMatchers.add(new ThreadedMatcherEditor(new AttendeeStatusMatcherEditor("empty")));
                this.otherFilterBox.setBackground(Color.red.darker());
                break;
            }
            case 13: {
                allMatchers.add(new ThreadedMatcherEditor(new ReminderDefaultMatcherEditor()));
                this.otherFilterBox.setBackground(Color.red.darker());
                break;
            }
            case 14: {
                allMatchers.add(new ThreadedMatcherEditor(new ReminderOverrideMatcherEditor(true)));
                this.otherFilterBox.setBackground(Color.red.darker());
                break;
            }
            case 15: {
                allMatchers.add(new ThreadedMatcherEditor(new ReminderOverrideMatcherEditor(false)));
                this.otherFilterBox.setBackground(Color.red.darker());
                break;
            }
            case 16: {
                allMatchers.add(new ThreadedMatcherEditor(new HangoutLinkMatcherEditor(true)));
                this.otherFilterBox.setBackground(Color.red.darker());
                break;
            }
            case 17: {
                allMatchers.add(new ThreadedMatcherEditor(new HangoutLinkMatcherEditor(false)));
                this.otherFilterBox.setBackground(Color.red.darker());
                break;
            }
            default: {
                break;
            }
        }
        // Item 0 means any colour. Any other item is a colour code that serves both as the filter
        // value and, through Color.decode, as the box background, with black text; for example,
        // "#FF0000" paints the box red.
        selectedIndex = this.colorFilterBox.getSelectedIndex();
        if (selectedIndex == 0) {
            this.colorFilterBox.setForeground(null);
            this.colorFilterBox.setBackground(this.defaultBackground);
        } else {
            String colorCode = (String) this.colorFilterBox.getItemAt(selectedIndex);
            allMatchers.add(new ThreadedMatcherEditor(new ColorMatcherEditor(colorCode)));
            this.colorFilterBox.setBackground(Color.decode(colorCode));
            this.colorFilterBox.setForeground(Color.black);
        }
        int dateFilterType = this.dateFilterTypeBox.getSelectedIndex();
        int mode = this.dateRangeBox.getSelectedIndex();
        Date startDate = this.startDatePicker.getDate();
        Date endDate = this.endDatePicker.getDate();
        // A date matcher is built when a date type has a start date or when a weekday is chosen. A
        // date type without a start date and without a weekday adds no date matcher;
        // validateFilters warns about that case when Filter is pressed.
        if (dateFilterType > 0 && startDate != null || this.weekdayFilterBox.getSelectedIndex() > 0) {
            ArrayList<Integer> weekdays = new ArrayList<Integer>();
            int weekdayIndex = this.weekdayFilterBox.getSelectedIndex();
            // Example: Mondays is index 2 and is added as Calendar.MONDAY, while Only Weekends (9)
            // adds SUNDAY and SATURDAY. Index 0 leaves the list empty.
            if (weekdayIndex <= 0) {
                weekdays.clear();
            } else if (weekdayIndex > 0 && weekdayIndex <= 7) {
                weekdays.add(weekdayIndex);
            } else if (weekdayIndex == 8) {
                weekdays.add(Calendar.MONDAY);
                weekdays.add(Calendar.TUESDAY);
                weekdays.add(Calendar.WEDNESDAY);
                weekdays.add(Calendar.THURSDAY);
                weekdays.add(Calendar.FRIDAY);
            } else if (weekdayIndex == 9) {
                weekdays.add(Calendar.SUNDAY);
                weekdays.add(Calendar.SATURDAY);
            }
            if (weekdayIndex > 0) {
                this.weekdayFilterBox.setBackground(Color.red.darker());
                this.weekdayFilterBox.setForeground(null);
            } else {
                this.weekdayFilterBox.setBackground(this.defaultBackground);
                this.weekdayFilterBox.setForeground(null);
            }
            switch (dateFilterType) {
                // With no date type but a weekday chosen, the matcher gets null dates and the
                // start field, so only the weekday limits events, and the date type box keeps its
                // normal colour.
                case 0: {
                    allMatchers.add(new ThreadedMatcherEditor(new DateRangeMatcherEditor(null, null, "start", mode, weekdays)));
                    this.dateFilterTypeBox.setBackground(this.defaultBackground);
                    this.dateFilterTypeBox.setForeground(null);
                    break;
                }
                case 1: {
                    allMatchers.add(new ThreadedMatcherEditor(new DateRangeMatcherEditor(startDate, endDate, "start", mode, weekdays)));
                    this.dateFilterTypeBox.setBackground(Color.red.darker());
                    this.dateFilterTypeBox.setForeground(null);
                    break;
                }
                case 2: {
                    allMatchers.add(new ThreadedMatcherEditor(new DateRangeMatcherEditor(startDate, endDate, "created", mode, weekdays)));
                    this.dateFilterTypeBox.setBackground(Color.red.darker());
                    this.dateFilterTypeBox.setForeground(null);
                    break;
                }
                case 3: {
                    allMatchers.add(new ThreadedMatcherEditor(new DateRangeMatcherEditor(startDate, endDate, "modified", mode, weekdays)));
                    this.dateFilterTypeBox.setBackground(Color.red.darker());
                    this.dateFilterTypeBox.setForeground(null);
                    break;
                }
                default: {
                    break;
                }
            }
        }
        // Selected list entries are mapped back to calendars with the same 25-character cut that
        // refreshEvents used. Each matching calendar contributes the first 5 characters of its id
        // as its key; for an id "abcdefg" the key is "abcde". The calendar matcher is always
        // added, even when every calendar is selected.
        List calendarKeys = new ArrayList<>();
        List selectedCalendarNames = this.calendarList.getSelectedValuesList();
        for (int count = 0; count < CalendarService.getCalendars().size(); ++count) {
            CalendarInfo entry = CalendarService.getCalendars().get(count);
            String name = entry.calendarName;
            if (name.length() > this.maxCalendarNameLength) {
                name = name.substring(0, this.maxCalendarNameLength);
            }
            if (!selectedCalendarNames.contains(name)) continue;
            calendarKeys.add(CalendarService.getCalendars().get(count).calendarId.substring(0, 5));
        }
        allMatchers.add(new ThreadedMatcherEditor(new CalendarKeyMatcherEditor(calendarKeys)));
        this.activeMatchers.clear();
        this.activeMatchers.addAll(allMatchers);
        // calendarKeys collects matching calendars across all loaded calendars, while the list
        // holds only the calendars chosen for this session. Any difference, such as a deselected
        // entry, marks Display All in red.
        if (calendarKeys.size() != this.calendarList.getModel().getSize()) {
            this.displayAllButton.setBackground(Color.red.darker());
        } else {
            this.displayAllButton.setBackground(this.defaultBackground);
        }
        // The counts are read right after the swap. ThreadedMatcherEditor can finish filtering
        // later, so these labels may lag until the next model change triggers refreshCounters.
        this.visibleLabel.setText("Visible: " + this.eventTable.getRowCount());
        this.selectedLabel.setText("Selected: " + this.eventTable.getSelectedRowCount());
        this.setEnabled(true);
        this.refreshing = false;
    }

    /**
     * Clears the selection, disables the table and starts an EventSyncWorker over every loaded
     * event, behind a modal SyncProgressDialog. The dialog's total is the edited,
     * marked-for-deletion, copied and moved counts added together; for example, 3 edits, 2
     * deletions and 1 copy give 6. This method does not re-enable the table.
     */
    private void startSync() throws IOException {
        this.eventTable.clearSelection();
        this.eventTable.setEnabled(false);
        ArrayList loadedEvents = CalendarService.getLoadedEvents();
        int totalEvents = loadedEvents.size();
        int deletedCount = CalendarService.countMarkedForDeletion();
        int editedCount = MainWindow.countEdited();
        int copyCount = MainWindow.countCopied() + MainWindow.countMoved();
        this.logArea.append("Starting Sync for " + MellaNor.primaryCalendarId + "\n");
        this.syncTask = new EventSyncWorker(this, totalEvents, loadedEvents);
        syncProgressDialog = new SyncProgressDialog(this, true, this.syncTask, editedCount + deletedCount + copyCount);
        syncProgressDialog.setLocationRelativeTo(this);
        // Same order as in downloadRepeatSeries: the worker starts before the modal dialog blocks
        // this thread.
        this.syncTask.execute();
        syncProgressDialog.setVisible(true);
    }

    /**
     * Applies to every row now shown, with no skip for deleted, marked or read-only events.
     */
    void markAllVisible(boolean selectionFlag) {
        this.eventTable.setEnabled(false);
        int rowCount = this.eventTable.getRowCount();
        for (int row = 0; row < rowCount; ++row) {
            ((EventWrapper) this.filteredEvents.get(row)).setMarkedForDeletion(selectionFlag);
        }
        this.eventTable.setEnabled(true);
        this.refreshCounters();
    }

    /**
     * Sets or clears the deletion mark on the selected rows. There is no skip rule here, so rows
     * that are already marked can be unmarked, and read-only or server-deleted rows are marked
     * too.
     */
    void markSelected(boolean selectionFlag) {
        this.eventTable.setEnabled(false);
        for (int selectedRow : this.eventTable.getSelectedRows()) {
            try {
                ((EventWrapper) this.filteredEvents.get(selectedRow)).setMarkedForDeletion(selectionFlag);
            }
            catch (IndexOutOfBoundsException indexOutOfBoundsException) {}
        }
        this.eventTable.setEnabled(true);
        this.refreshCounters();
    }

    /**
     * Flips the deletion mark of each selected row through setMarkedForDeletion.
     */
    void toggleDeletionOfSelected() {
        this.eventTable.setEnabled(false);
        for (int selectedRow : this.eventTable.getSelectedRows()) {
            try {
                ((EventWrapper) this.filteredEvents.get(selectedRow)).setMarkedForDeletion(!((EventWrapper) this.filteredEvents.get(selectedRow)).markedForDeletion);
            }
            catch (IndexOutOfBoundsException indexOutOfBoundsException) {}
        }
        this.eventTable.setEnabled(true);
        this.refreshCounters();
    }

    /**
     * Updates every counter label and the Save and Preview buttons, and returns the number of
     * pending changes. Each label shows the done count and then the pending count in brackets:
     * with editedCount 3 and countEdited returning 2, it reads "Edited: 3 (2)". Copies here count
     * pendingCopy only, whereas startSync adds moves to copies.
     */
    public final int refreshCounters() {
        int deletedCount = CalendarService.countMarkedForDeletion();
        int copyCount = MainWindow.countCopied();
        int editCount = MainWindow.countEdited();
        int moveCount = MainWindow.countMoved();
        this.eventsLabel.setText("Events: " + String.valueOf(this.sortedEvents.size()));
        // The deleted-done figure is the service's deleted count minus movedCount, because each move
        // also deletes its source; refreshEvents resets movedCount to 0.
        this.deletedLabel.setText("Deleted: " + String.valueOf(CalendarService.countDeleted() - this.movedCount) + " (" + String.valueOf(deletedCount) + ")");
        this.editedLabel.setText("Edited: " + this.editedCount + " (" + String.valueOf(editCount) + ")");
        this.copiedLabel.setText("Copied: " + this.copiedCount + " (" + String.valueOf(copyCount) + ")");
        this.movedLabel.setText("Moved: " + this.movedCount + " (" + String.valueOf(moveCount) + ")");
        this.visibleLabel.setText("Visible: " + this.eventTable.getRowCount());
        this.selectedLabel.setText("Selected: " + this.eventTable.getSelectedRowCount());
        // Save and Preview are enabled only while something is pending. With nothing pending, both
        // are disabled and Save loses its highlight.
        if (editCount + copyCount + deletedCount + moveCount > 0) {
            this.saveButton.setBackground(Color.decode("#4C8BF5"));
            this.saveButton.setEnabled(true);
            this.previewButton.setEnabled(true);
        } else {
            this.saveButton.setBackground(this.defaultBackground);
            this.saveButton.setEnabled(false);
            this.previewButton.setEnabled(false);
        }
        return deletedCount + copyCount + editCount + moveCount;
    }

    /**
     * Counts over every loaded event, not just the visible ones. Events with overrideFlag, markedForDeletion
     * or deletedOnServer set are never counted. countCopied and countMoved apply the same exclusions.
     */
    private static int countEdited() {
        int result = 0;
        for (EventWrapper event : (ArrayList<EventWrapper>) CalendarService.getLoadedEvents()) {
            if (event.overrideFlag || event.markedForDeletion || event.deletedOnServer || !event.modified) continue;
            ++result;
        }
        return result;
    }

    private static int countCopied() {
        int result = 0;
        for (EventWrapper event : (ArrayList<EventWrapper>) CalendarService.getLoadedEvents()) {
            if (event.overrideFlag || event.markedForDeletion || event.deletedOnServer || !event.pendingCopy) continue;
            ++result;
        }
        return result;
    }

    private static int countMoved() {
        int result = 0;
        for (EventWrapper event : (ArrayList<EventWrapper>) CalendarService.getLoadedEvents()) {
            if (event.overrideFlag || event.markedForDeletion || event.deletedOnServer || !event.pendingMove) continue;
            ++result;
        }
        return result;
    }

    /**
     * Appends the given email to the application name in the title bar.
     */
    final void setWindowTitle(String email) {
        this.setTitle("MellaNor - " + email);
    }

    /**
     * Maps every zone id Java knows to its UTC offset at this moment, sorted by id; the
     * LinkedHashMap keeps that order. Offsets are taken at the current local date-time, so zones
     * with daylight saving show today's offset. "Z" becomes "+00:00", so UTC zones read like the
     * rest; "Asia/Kolkata" shows "+05:30". Zone ids are unique, so the merge function never runs.
     */
    public static Map timezoneOffsets() {
        LocalDateTime now = LocalDateTime.now();
        return ZoneId.getAvailableZoneIds().stream().map(ZoneId::of).map(id -> new AbstractMap.SimpleEntry<String, String>(id.toString(), now.atZone(id).getOffset().getId().replaceAll("Z", "+00:00"))).sorted(Map.Entry.comparingByKey()).collect(Collectors.toMap(AbstractMap.SimpleEntry::getKey, AbstractMap.SimpleEntry::getValue, (k, v) -> k, LinkedHashMap::new));
    }
}
