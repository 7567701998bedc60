/*
 * A single modal dialog edits one calendar event. The constructor lays out labelled rows in a
 * two-column GroupLayout and fills the choice lists. load resets every control; for an existing
 * event it copies in the fields, turning API dates, times, reminders, guests and recurrence into
 * control values. The save buttons start an EventSaveWorker on this form behind a modal
 * ProgressDialog. collectReminders, normalizeTime, parseEmails and buildRRule turn control
 * contents back into calendar values. The reminder panel keeps its Add Reminder button as its last
 * child, and addReminderRow, load and collectReminders all depend on that.
 */
package mellanor;

import com.google.api.services.calendar.model.Event;
import com.google.api.services.calendar.model.EventAttendee;
import com.google.api.services.calendar.model.EventReminder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;

import org.jdesktop.swingx.JXDatePicker;

/**
 * Modal, undecorated form for creating or editing one event. MainWindow builds it once and reuses
 * it: load(null) prepares a new event, load(w) fills the controls from w. Save and Save & New hand
 * the form to an EventSaveWorker, which reads the controls below.
 */
public final class EventForm extends JDialog {
    final MainWindow mainWindow;
    /**
     * True while an existing event is loaded; load disables Save & New whenever this is set.
     */
    boolean editing;
    /**
     * The row being edited, or null when the form holds a new event.
     */
    EventWrapper eventWrapper;
    /**
     * Reset to 0 on each load.
     */
    int createdCount;
    java.util.Calendar calendar = java.util.Calendar.getInstance();

    /**
     * This starts as a single space rather than an empty string, so the label keeps a text line's
     * height in the button row before any status is shown.
     */
    JLabel statusLabel = new JLabel(" ");
    /**
     * Holds calendar names cut to 50 characters. load selects by the same cut, so both places must
     * keep the same limit or the match fails.
     */
    JComboBox<String> calendarCombo = new JComboBox<>();
    JXDatePicker startDatePicker = new JXDatePicker();
    JXDatePicker endDatePicker = new JXDatePicker();
    /**
     * These combos are editable, so a time that is not on the 15-minute list can be typed;
     * normalizeTime accepts both 12- and 24-hour text.
     */
    JComboBox<String> startTimeCombo = new JComboBox<>();
    JComboBox<String> endTimeCombo = new JComboBox<>();
    JCheckBox allDayCheckBox = new JCheckBox("All day");
    JTextField summaryField = new JTextField(36);
    JTextField locationField = new JTextField(36);
    JTextArea descriptionField = new JTextArea(4, 36);
    /**
     * The first item is "default", and the rest are the keys of CalendarService.colorNames, drawn
     * by ColorCellRenderer.
     */
    JComboBox<String> colorCombo = new JComboBox<>();
    /**
     * load maps an event transparency of "transparent" to "free" and anything else, including
     * null, to "busy".
     */
    JComboBox<String> busyCombo = new JComboBox<>(new String[] {"busy", "free"});
    /**
     * load selects the event's visibility string as it stands, so these items must match those
     * values; an unknown value leaves "default" selected.
     */
    JComboBox<String> visibilityCombo = new JComboBox<>(new String[] {"default", "public", "private", "confidential"});
    JCheckBox guestsModifyCheckBox = new JCheckBox("Modify event");
    JCheckBox guestsInviteCheckBox = new JCheckBox("Invite others");
    JCheckBox guestsSeeCheckBox = new JCheckBox("See guest list");
    /**
     * load picks "default" when the event has no reminders object or uses the defaults, "custom"
     * when it has overrides, and "none" otherwise.
     */
    JComboBox<String> reminderCombo = new JComboBox<>(new String[] {"none", "default", "custom"});
    /**
     * A vertical stack of reminder rows with addReminderButton as the last child.
     */
    JPanel reminderPanel = new JPanel();
    JComboBox<String> sendUpdatesCombo = new JComboBox<>(new String[] {"All guests", "External guests only", "None"});
    JTextArea attendeesField = new JTextArea(2, 36);
    JCheckBox conferenceCheckBox = new JCheckBox("Add Google Meet");
    /**
     * load chooses index 6, "RRULE text", for any event that has a recurrence, and shows the rule
     * in rruleField.
     */
    JComboBox<String> recurrenceCombo = new JComboBox<>(new String[] {
        "Does not repeat", "Daily", "Weekly", "Monthly", "Yearly", "Custom", "RRULE text"});
    JTextField rruleField = new JTextField(36);

    private final JLabel headingLabel = new JLabel();
    /**
     * The items are FREQ values that buildRRule copies into the rule unchanged.
     */
    private final JComboBox<String> frequencyCombo = new JComboBox<>(new String[] {"DAILY", "WEEKLY", "MONTHLY", "YEARLY"});
    private final JSpinner intervalSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 999, 1));
    /**
     * Ranges from 0 to 999; at 0, buildRRule writes no COUNT part, so the rule has no end.
     */
    private final JSpinner countSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 999, 1));
    private final JButton addReminderButton = new JButton("Add Reminder");
    private final JButton saveButton = new JButton("Save");
    private final JButton saveNewButton = new JButton("Save & New");
    private final JButton cancelButton = new JButton("Cancel");
    /**
     * One instance serves the all-day box and the reminder combo, and load also calls it directly.
     */
    private final AllDayToggleListener allDayToggle = new AllDayToggleListener(this);

    public EventForm(MainWindow owner) {
        // The dialog is modal, so showing it blocks the caller until the form is hidden.
        super(owner, true);
        this.mainWindow = owner;
        // Closing hides the form instead of disposing it, so MainWindow can load and show the same
        // instance again.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        setUndecorated(true);
        setResizable(false);
        getRootPane().setBorder(BorderFactory.createLineBorder(Color.GRAY));

        // The heading is drawn 3 points larger than the default label font.
        headingLabel.setFont(headingLabel.getFont().deriveFont(headingLabel.getFont().getSize() + 3f));
        startTimeCombo.setEditable(true);
        endTimeCombo.setEditable(true);
        descriptionField.setLineWrap(true);
        descriptionField.setWrapStyleWord(true);
        attendeesField.setLineWrap(true);
        colorCombo.setRenderer(new ColorCellRenderer(this));

        allDayCheckBox.addActionListener(allDayToggle);
        reminderCombo.addActionListener(allDayToggle);
        startDatePicker.addActionListener(new EndDateClampListener(this));
        endDatePicker.addActionListener(new StartDateClampListener(this));
        attendeesField.addKeyListener(new TabKeyAdapter(this));

        reminderPanel.setLayout(new BoxLayout(reminderPanel, BoxLayout.Y_AXIS));
        addReminderButton.setAlignmentX(Component.LEFT_ALIGNMENT);
        // Each click inserts a popup reminder set to 10 minutes, placed above this button.
        addReminderButton.addActionListener(e -> addReminderRow("popup", 10));
        reminderPanel.add(addReminderButton);
        JScrollPane reminderScroll = new JScrollPane(reminderPanel);
        // A fixed preferred viewport of 360 by 110 makes many reminder rows scroll instead of
        // growing the dialog.
        reminderScroll.setPreferredSize(new java.awt.Dimension(360, 110));

        // Save passes keepOpen false and Save & New passes true; the worker receives the flag.
        saveButton.addActionListener(e -> save(false));
        saveNewButton.addActionListener(e -> save(true));
        cancelButton.addActionListener(new HideDialogListener(this));

        JPanel form = new JPanel();
        GroupLayout gl = new GroupLayout(form);
        form.setLayout(gl);
        gl.setAutoCreateGaps(true);
        // The labels column is trailing-aligned, so every label sits flush against its field.
        GroupLayout.ParallelGroup labels = gl.createParallelGroup(GroupLayout.Alignment.TRAILING);
        GroupLayout.ParallelGroup fields = gl.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.SequentialGroup rows = gl.createSequentialGroup();
        addRow(gl, labels, fields, rows, "Title", summaryField);
        addRow(gl, labels, fields, rows, "Calendar", calendarCombo);
        addRow(gl, labels, fields, rows, "Start", startDatePicker, startTimeCombo, allDayCheckBox);
        addRow(gl, labels, fields, rows, "End", endDatePicker, endTimeCombo);
        addRow(gl, labels, fields, rows, "Repeat", recurrenceCombo, new JLabel("Custom: every"), intervalSpinner,
                frequencyCombo, new JLabel("count (0 = no end)"), countSpinner);
        addRow(gl, labels, fields, rows, "RRULE", rruleField);
        addRow(gl, labels, fields, rows, "Location", locationField);
        addRow(gl, labels, fields, rows, "Description", new JScrollPane(descriptionField));
        addRow(gl, labels, fields, rows, "Guests", new JScrollPane(attendeesField));
        addRow(gl, labels, fields, rows, "Guests can", guestsModifyCheckBox, guestsInviteCheckBox, guestsSeeCheckBox);
        addRow(gl, labels, fields, rows, "Send updates", sendUpdatesCombo, conferenceCheckBox);
        addRow(gl, labels, fields, rows, "Color", colorCombo, new JLabel("Show as"), busyCombo,
                new JLabel("Visibility"), visibilityCombo);
        addRow(gl, labels, fields, rows, "Reminders", reminderCombo);
        // An empty label keeps the reminder list inside the two-column grid.
        addRow(gl, labels, fields, rows, "", reminderScroll);
        // Horizontally the form is the labels column followed by the fields column; vertically it
        // is the rows, one after another.
        gl.setHorizontalGroup(gl.createSequentialGroup().addGroup(labels).addGroup(fields));
        gl.setVerticalGroup(rows);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(headingLabel)
                .addComponent(form)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(statusLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(cancelButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveNewButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addComponent(headingLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(form)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(statusLabel)
                        .addComponent(cancelButton)
                        .addComponent(saveNewButton)
                        .addComponent(saveButton)));

        // The lists are filled before pack, so the combos' preferred widths already reflect their
        // items.
        fillChoices();
        pack();
    }

    /** One labelled row; rows holding a scroll pane align at the top, the others on the baseline. */
    private static void addRow(GroupLayout gl, GroupLayout.ParallelGroup labels, GroupLayout.ParallelGroup fields,
            GroupLayout.SequentialGroup rows, String text, JComponent... parts) {
        // Each row puts its label in the labels column and its parts side by side in the fields
        // column. It also adds one parallel group holding label and parts to the vertical
        // sequence, which keeps a row's label and fields level.
        JLabel label = new JLabel(text);
        boolean scroll = false;
        // With |=, a single scroll pane among the parts is enough; for example, the Description
        // and Guests rows align at the top.
        for (JComponent c : parts) scroll |= c instanceof JScrollPane;
        GroupLayout.SequentialGroup across = gl.createSequentialGroup();
        GroupLayout.ParallelGroup down = gl.createParallelGroup(scroll ? GroupLayout.Alignment.LEADING : GroupLayout.Alignment.BASELINE)
                .addComponent(label);
        for (JComponent c : parts) {
            across.addComponent(c);
            down.addComponent(c);
        }
        labels.addComponent(label);
        fields.addGroup(across);
        rows.addGroup(down);
    }

    private void save(boolean keepOpen) {
        // execute must come before setVisible, because the modal progress dialog blocks here until
        // it is closed. In the reverse order the worker would start only after the dialog had
        // gone.
        ProgressDialog pd = new ProgressDialog(this, true);
        new EventSaveWorker(this, pd, keepOpen).execute();
        pd.setVisible(true);
    }

    /** Refills the lists that depend on loaded data: calendars, colours, times, date format. */
    private void fillChoices() {
        // Each list is cleared before it is refilled, so repeated calls from load do not duplicate
        // items.
        calendarCombo.removeAllItems();
        for (CalendarInfo r : CalendarService.getCalendars()) {
            // Read-only calendars are left out, so an event can be saved only to a calendar listed
            // here.
            if (!r.readOnly) {
                // Names longer than 50 characters are cut; a 60-character name shows its first 50.
                calendarCombo.addItem(r.calendarName.length() > 50 ? r.calendarName.substring(0, 50) : r.calendarName);
            }
        }
        colorCombo.removeAllItems();
        colorCombo.addItem("default");
        for (String key : CalendarService.colorNames.keySet()) {
            colorCombo.addItem(key);
        }
        DateTimeFormatter tf = timeFormat();
        startTimeCombo.removeAllItems();
        endTimeCombo.removeAllItems();
        // The loop starts at midnight and adds 15 minutes until plusMinutes wraps back to
        // midnight, giving 96 entries from 00:00 to 23:45.
        for (LocalTime t = LocalTime.MIDNIGHT; ; ) {
            startTimeCombo.addItem(t.format(tf));
            endTimeCombo.addItem(t.format(tf));
            t = t.plusMinutes(15);
            if (t.equals(LocalTime.MIDNIGHT)) break;
        }
        startDatePicker.setFormats(CalendarService.dateFormat);
        endDatePicker.setFormats(CalendarService.dateFormat);
    }

    private static DateTimeFormatter timeFormat() {
        // With 24-hour time, a quarter past nine in the evening shows as "21:15"; otherwise it
        // shows as "9:15 PM", with the AM/PM text taken from the default locale.
        return DateTimeFormatter.ofPattern(CalendarService.use24HourTime ? "HH:mm" : "h:mm a");
    }

    /** Prepares the form: null for a new event, otherwise the row to edit. */
    void load(EventWrapper w) {
        // Refilling first picks up calendar, colour and format changes made since the last load,
        // and resets these combos to their first items.
        fillChoices();
        editing = w != null;
        eventWrapper = w;
        createdCount = 0;
        statusLabel.setText(" ");
        headingLabel.setText(editing ? "Edit Event" : "New Event");
        // Save & New is offered only for a new event.
        saveNewButton.setEnabled(!editing);
        // Removing index 0 until one child is left strips every reminder row and keeps the Add
        // Reminder button, which is always last.
        while (reminderPanel.getComponentCount() > 1) {
            reminderPanel.remove(0);
        }
        frequencyCombo.setSelectedIndex(0);
        intervalSpinner.setValue(1);
        countSpinner.setValue(0);
        // fillChoices left the first calendar and "default" colour selected.
        startTimeCombo.setSelectedIndex(0);
        endTimeCombo.setSelectedIndex(0);
        busyCombo.setSelectedIndex(0);
        visibilityCombo.setSelectedIndex(0);
        reminderCombo.setSelectedIndex(0);
        sendUpdatesCombo.setSelectedIndex(0);
        recurrenceCombo.setSelectedIndex(0);

        if (w == null) {
            summaryField.setText("");
            locationField.setText("");
            descriptionField.setText("");
            attendeesField.setText("");
            rruleField.setText("");
            // This is midnight today in the system zone, the same conversion toDate uses for
            // loaded events.
            Date today = toDate(LocalDate.now());
            startDatePicker.setDate(today);
            endDatePicker.setDate(today);
            allDayCheckBox.setSelected(false);
            guestsModifyCheckBox.setSelected(false);
            // A new event starts with guests allowed to invite others and see the guest list, but
            // not to modify it.
            guestsInviteCheckBox.setSelected(true);
            guestsSeeCheckBox.setSelected(true);
            conferenceCheckBox.setSelected(false);
        } else {
            Event ev = w.event;
            summaryField.setText(ev.getSummary() != null ? ev.getSummary() : "");
            locationField.setText(ev.getLocation() != null ? ev.getLocation() : "");
            descriptionField.setText(ev.getDescription() != null ? ev.getDescription() : "");
            // The name is cut just as fillChoices cuts it. If the calendar is not in the list, for
            // example because it is read-only, the first calendar stays selected.
            String name = w.calendarName.length() > 50 ? w.calendarName.substring(0, 50) : w.calendarName;
            calendarCombo.setSelectedItem(name);

            // All-day dates are plain dates ("yyyy-MM-dd"); the stored end is exclusive.
            if (ev.getStart().getDate() != null) {
                allDayCheckBox.setSelected(true);
                startDatePicker.setDate(toDate(LocalDate.parse(ev.getStart().getDate().toStringRfc3339())));
                // For example, a one-day event stored with its end on the following day shows the
                // same day in both pickers.
                endDatePicker.setDate(toDate(LocalDate.parse(ev.getEnd().getDate().toStringRfc3339()).minusDays(1)));
            } else {
                allDayCheckBox.setSelected(false);
                // Shown in the primary calendar's zone, at the offset in force at the start, the
                // way EventSaveWorker reads the times back.
                String tzName = TimeZone.getDefault().getID();
                // This is a network call on each edit. On IOException the JVM's default zone is
                // kept.
                try {
                    tzName = CalendarService.service.calendars().get("primary").execute().getTimeZone();
                } catch (IOException ex) { /* keep default JVM tz */ }
                Instant startInstant = Instant.ofEpochMilli(ev.getStart().getDateTime().getValue());
                // getOffset returns a ZoneOffset, which is itself a ZoneId, so both ends are shown
                // at this one fixed offset.
                ZoneId zone = ZoneId.of(tzName).getRules().getOffset(startInstant);
                ZonedDateTime s = startInstant.atZone(zone);
                ZonedDateTime e = Instant.ofEpochMilli(ev.getEnd().getDateTime().getValue()).atZone(zone);
                startDatePicker.setDate(toDate(s.toLocalDate()));
                endDatePicker.setDate(toDate(e.toLocalDate()));
                // The combo is editable, so a time off the 15-minute list, such as 9:10, is still
                // shown as typed text.
                startTimeCombo.setSelectedItem(s.toLocalTime().format(timeFormat()));
                endTimeCombo.setSelectedItem(e.toLocalTime().format(timeFormat()));
            }

            if (ev.getColorId() != null) {
                colorCombo.setSelectedItem(CalendarService.eventColors.get(ev.getColorId()));
            }
            busyCombo.setSelectedItem("transparent".equals(ev.getTransparency()) ? "free" : "busy");
            if (ev.getVisibility() != null) {
                visibilityCombo.setSelectedItem(ev.getVisibility());
            }
            guestsModifyCheckBox.setSelected(Boolean.TRUE.equals(ev.getGuestsCanModify()));
            // A null flag means the event did not carry it; here null ticks invite and
            // see-guest-list, but not modify, which needs an explicit true.
            guestsInviteCheckBox.setSelected(!Boolean.FALSE.equals(ev.getGuestsCanInviteOthers()));
            guestsSeeCheckBox.setSelected(!Boolean.FALSE.equals(ev.getGuestsCanSeeOtherGuests()));

            Event.Reminders rem = ev.getReminders();
            if (rem == null || Boolean.TRUE.equals(rem.getUseDefault())) {
                reminderCombo.setSelectedItem("default");
            } else if (rem.getOverrides() != null && !rem.getOverrides().isEmpty()) {
                reminderCombo.setSelectedItem("custom");
                for (EventReminder r : rem.getOverrides()) {
                    // Each override becomes one editable row, in the order the event lists them.
                    addReminderRow(r.getMethod(), r.getMinutes());
                }
            } else {
                reminderCombo.setSelectedItem("none");
            }

            StringBuilder guests = new StringBuilder();
            if (ev.getAttendees() != null) {
                for (EventAttendee a : ev.getAttendees()) {
                    // Guests are joined as "a, b, c", which parseEmails splits back into separate
                    // addresses.
                    if (guests.length() > 0) guests.append(", ");
                    guests.append(a.getEmail());
                }
            }
            attendeesField.setText(guests.toString());
            // Ticked whenever the event carries any conference data.
            conferenceCheckBox.setSelected(ev.getConferenceData() != null);

            if (ev.getRecurrence() != null) {
                recurrenceCombo.setSelectedIndex(6);
                rruleField.setText(w.getRRule());
            } else {
                rruleField.setText("");
            }
        }
        // Setting the box in code fires no action, so bring the time and reminder controls in line.
        allDayToggle.actionPerformed(null);
        // The layout is redone because rows were removed and possibly added after the panel was
        // last laid out.
        reminderPanel.revalidate();
        reminderPanel.repaint();
        // Focus goes to the title field each time the form is loaded.
        summaryField.requestFocusInWindow();
    }

    private static Date toDate(LocalDate d) {
        // This is local midnight in the system zone, the instant the pickers show as that calendar
        // day.
        return Date.from(d.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    private void addReminderRow(String method, int minutes) {
        // Each row holds four children: the method combo at index 0, the minutes spinner at index
        // 1, a label and the Remove button. collectReminders reads children by these indexes.
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
        JComboBox<String> methodCombo = new JComboBox<>(new String[] {"popup", "email"});
        // A method that is not "popup" or "email" leaves "popup" selected.
        methodCombo.setSelectedItem(method);
        JButton remove = new JButton("Remove");
        remove.addActionListener(new RemoveComponentListener(this));
        row.add(methodCombo);
        // The minutes run from 0 to 40320, which is 28 days, in steps of 5; the starting value is
        // the minutes passed in.
        row.add(new JSpinner(new SpinnerNumberModel(minutes, 0, 40320, 5)));
        row.add(new JLabel("minutes before"));
        row.add(remove);
        row.setAlignmentX(Component.LEFT_ALIGNMENT);
        // Capping the maximum at the preferred size stops BoxLayout from stretching a row to fill
        // the panel.
        row.setMaximumSize(row.getPreferredSize());
        // Rows sit above the Add Reminder button, which stays last.
        reminderPanel.add(row, reminderPanel.getComponentCount() - 1);
        reminderPanel.revalidate();
        reminderPanel.repaint();
    }

    /** One reminder per row of reminderPanel: method combo at index 0, minutes spinner at 1. */
    List<EventReminder> collectReminders() {
        List<EventReminder> list = new ArrayList<>();
        // Children come back in display order, so reminders are listed from top to bottom.
        for (Component c : reminderPanel.getComponents()) {
            if (c == addReminderButton) continue;
            // The cast holds only while every child except the button is a row built by
            // addReminderRow.
            JPanel row = (JPanel) c;
            list.add(new EventReminder()
                    .setMethod(((JComboBox<?>) row.getComponent(0)).getSelectedItem().toString())
                    .setMinutes((Integer) ((JSpinner) row.getComponent(1)).getValue()));
        }
        return list;
    }

    /** Every descendant of the container, depth first. */
    List<Component> collectComponents(Container container) {
        // Parents come before their children; for example, a panel P holding button B gives [P,
        // B]. Swing components are Containers, so the recursion descends into all of them.
        List<Component> list = new ArrayList<>();
        for (Component c : container.getComponents()) {
            list.add(c);
            if (c instanceof Container) {
                list.addAll(collectComponents((Container) c));
            }
        }
        return list;
    }

    /** "9:15 PM" or "21:15" to "21:15"; text that is neither is returned as it is. */
    String normalizeTime(String text) {
        String t = text.trim();
        // The 12-hour pattern is tried first: "9:15 pm" matches case-insensitively and becomes
        // "21:15". "9:15" fails the first pattern, then matches "H:mm" and becomes "09:15".
        for (String pattern : new String[] {"h:mm a", "H:mm"}) {
            try {
                DateTimeFormatter f = new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern(pattern).toFormatter();
                return LocalTime.parse(t, f).format(DateTimeFormatter.ofPattern("HH:mm"));
            } catch (DateTimeParseException ex) {
                // try the next pattern
            }
        }
        // Text that parses under neither pattern comes back trimmed but otherwise unchanged; for
        // example, " noon " becomes "noon".
        return t;
    }

    /** Emails split on commas, semicolons and white space; empty entries dropped. The list is mutable. */
    static List<String> parseEmails(String text) {
        List<String> list = new ArrayList<>();
        // Runs of separators count as one. A leading separator yields an empty first piece, which
        // is dropped; ", a; b  c" gives [a, b, c].
        for (String s : text.split("[,;\\s]+")) {
            if (!s.isEmpty()) list.add(s);
        }
        return list;
    }

    /** FREQ=X;INTERVAL=n, plus ;COUNT=c when the count is above 0. No "RRULE:" prefix. */
    String buildRRule() {
        // For example, WEEKLY with interval 2 and count 0 gives "FREQ=WEEKLY;INTERVAL=2"; a count
        // of 5 adds ";COUNT=5".
        String rule = "FREQ=" + frequencyCombo.getSelectedItem() + ";INTERVAL=" + intervalSpinner.getValue();
        int count = (Integer) countSpinner.getValue();
        return count > 0 ? rule + ";COUNT=" + count : rule;
    }

    void showError(String message) {
        // A null message falls back to a generic could-not-save text.
        JOptionPane.showMessageDialog(this, message != null ? message : "The event could not be saved",
                "Error", JOptionPane.ERROR_MESSAGE);
    }
}
