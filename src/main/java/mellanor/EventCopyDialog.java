/*
 * Builds a modal, undecorated dialog that gathers the options for copying or moving calendar
 * events: which events, a destination calendar, and an optional shift either by an interval or to
 * one date and time. The constructor creates every control, lays them out with GroupLayout, starts
 * both shift panels disabled and fills the destination list from CalendarService.getCalendars().
 * ShiftToggleListener and MultipleShiftToggleListener react to the two check boxes, and the
 * Cancel, Move and Copy buttons each get a listener holding this dialog. readSettings copies the
 * control state into the public fields and updates only the group that belongs to the selected
 * tab.
 */
package mellanor;

import com.google.api.client.util.DateTime;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import org.jdesktop.swingx.JXDatePicker;

public final class EventCopyDialog extends JDialog
{
    public boolean selectedRowsOnly = false;
    public String destinationCalendarId;
    public String operation = "";
    /**
     * readSettings copies this from the Shift Events box whichever tab is selected.
     */
    public Boolean shiftEvents = false;
    /**
     * The interval fields are written only when readSettings runs with the first tab selected.
     * Otherwise they keep their earlier values, which start at zero.
     */
    public int intervalMinutes = 0;
    public int intervalHours = 0;
    /**
     * Holds the months spinner plus twelve for each year on the years spinner, so there is no
     * separate years field.
     */
    public int intervalMonths = 0;
    /**
     * This is false whenever shifting is off, even if the Multiple Shift box is ticked.
     */
    public Boolean multipleShift = false;
    /**
     * Stays 1 unless multipleShift is true; the spinner behind it cannot go below 1.
     */
    public int repeats = 1;
    /**
     * Index into tabs: 0 is "By Interval" and 1 is "To Unique Date/Time", following the order of
     * the addTab calls.
     */
    public int selectedTab = 0;
    /**
     * Boxed, and null until readSettings has run once with the interval tab selected;
     * intervalWeeks works the same way.
     */
    public Integer intervalDays;
    public Integer intervalWeeks;
    /**
     * Null until the unique tab is read, and null again if no date was picked at that time.
     */
    public DateTime uniqueDateTime;
    /**
     * The spinner models limit this to 0 to 23, and uniqueMinute to 0 to 59. Both are null until
     * the unique tab is read.
     */
    public Integer uniqueHour;
    public Integer uniqueMinute;
    /**
     * Null until the unique tab is read; its check box starts ticked.
     */
    public Boolean keepOriginalTime;
    
    private JTabbedPane tabs;
    private JSpinner daysSpinner;
    private JSpinner hoursSpinner;
    private JSpinner minutesSpinner;
    private JSpinner monthsSpinner;
    private JSpinner weeksSpinner;
    private JSpinner yearsSpinner;
    private JXDatePicker datePicker;
    private JSpinner uniqueHourSpinner;
    private JSpinner uniqueMinuteSpinner;
    private JLabel selectEventsLabel;
    private JLabel pickDateLabel;
    private JLabel destinationDateLabel;
    private JLabel timeLabel;
    private JLabel hourUnitLabel;
    private JLabel minuteUnitLabel;
    private JLabel destinationCalendarLabel;
    private JLabel hoursLabel;
    private JLabel daysLabel;
    private JLabel weeksLabel;
    private JLabel monthsLabel;
    private JLabel yearsLabel;
    private JLabel repeatsLabel;
    private JLabel minutesLabel;
    private JPanel sourcePanel;
    private JCheckBox keepTimeCheckBox;
    private JSpinner repeatsSpinner;
    
    /**
     * ShiftToggleListener reads this box, multipleShiftCheckBox and both panels and switches
     * moveButton, which is why these controls are package-private.
     */
    JCheckBox shiftEventsCheckBox;

    JCheckBox multipleShiftCheckBox;

    JPanel uniqueTimePanel;

    JPanel intervalPanel;

    private JButton copyButton;

    JButton moveButton;

    private JButton cancelButton;

    JComboBox scopeCombo;

    JComboBox destinationCombo;
    
    public EventCopyDialog(MainWindow owner, boolean modal) {
        // The dialog is always modal and owned by the main window, so setVisible(true) blocks the
        // caller until the dialog is hidden or disposed.
        super(owner, true);
        final String lowerCase = System.getProperty("os.name").toLowerCase();
        lowerCase.startsWith("mac os x");
        this.sourcePanel = new JPanel();
        this.scopeCombo = new JComboBox();
        this.destinationCombo = new JComboBox();
        this.selectEventsLabel = new JLabel();
        this.destinationCalendarLabel = new JLabel();
        this.shiftEventsCheckBox = new JCheckBox();
        this.tabs = new JTabbedPane();
        this.intervalPanel = new JPanel();
        this.hoursSpinner = new JSpinner();
        this.monthsSpinner = new JSpinner();
        this.daysSpinner = new JSpinner();
        this.weeksSpinner = new JSpinner();
        this.hoursLabel = new JLabel();
        this.daysLabel = new JLabel();
        this.weeksLabel = new JLabel();
        this.monthsLabel = new JLabel();
        this.yearsSpinner = new JSpinner();
        this.yearsLabel = new JLabel();
        this.multipleShiftCheckBox = new JCheckBox();
        this.repeatsSpinner = new JSpinner();
        this.repeatsLabel = new JLabel();
        this.minutesLabel = new JLabel();
        this.minutesSpinner = new JSpinner();
        this.uniqueTimePanel = new JPanel();
        this.datePicker = new JXDatePicker();
        this.pickDateLabel = new JLabel();
        this.uniqueHourSpinner = new JSpinner();
        this.uniqueMinuteSpinner = new JSpinner();
        this.destinationDateLabel = new JLabel();
        this.timeLabel = new JLabel();
        this.hourUnitLabel = new JLabel();
        this.minuteUnitLabel = new JLabel();
        this.keepTimeCheckBox = new JCheckBox();
        this.cancelButton = new JButton();
        this.moveButton = new JButton();
        this.copyButton = new JButton();
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // With no title bar, the frame's own close control is not shown.
        this.setUndecorated(true);
        this.setResizable(false);
        this.scopeCombo.setModel(new DefaultComboBoxModel(new String[] { "Visible", "Highlighted" }));
        // Index 1 preselects "Highlighted"; the order of the two strings fixes what each index
        // means.
        this.scopeCombo.setSelectedIndex(1);
        this.selectEventsLabel.setText("Select Which Events to Copy/Move");
        this.destinationCalendarLabel.setText("Select The Destination Calendar:");
        final GroupLayout sourcePanelLayout = new GroupLayout(this.sourcePanel);
        this.sourcePanel.setLayout(sourcePanelLayout);
        // In these GroupLayout calls -1 is DEFAULT_SIZE, -2 is PREFERRED_SIZE and 32767 is
        // Short.MAX_VALUE. So (0, -1, 32767) lets the combos stretch, and (-2, -1, -2) pins a
        // component to its preferred size.
        sourcePanelLayout.setHorizontalGroup(sourcePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(sourcePanelLayout.createSequentialGroup().addContainerGap().addGroup(sourcePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.selectEventsLabel).addComponent(this.destinationCalendarLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(sourcePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.scopeCombo, 0, -1, 32767).addComponent(this.destinationCombo, 0, -1, 32767)).addContainerGap()));
        sourcePanelLayout.setVerticalGroup(sourcePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(sourcePanelLayout.createSequentialGroup().addContainerGap().addGroup(sourcePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.scopeCombo, -2, -1, -2).addComponent(this.selectEventsLabel)).addGap(18, 18, 18).addGroup(sourcePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.destinationCombo, -2, -1, -2).addComponent(this.destinationCalendarLabel)).addContainerGap(-1, 32767)));
        this.shiftEventsCheckBox.setText("Shift Events");
        this.shiftEventsCheckBox.setToolTipText("");
        this.shiftEventsCheckBox.addActionListener(new ShiftToggleListener(this));
        this.tabs.setName("");
        this.intervalPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        // The no-argument SpinnerNumberModel starts at 0 with step 1 and no bounds, so the
        // interval spinners accept negative values.
        this.hoursSpinner.setModel(new SpinnerNumberModel());
        this.monthsSpinner.setModel(new SpinnerNumberModel());
        this.daysSpinner.setModel(new SpinnerNumberModel());
        this.weeksSpinner.setModel(new SpinnerNumberModel());
        this.hoursLabel.setText("Hours");
        this.daysLabel.setText("Days");
        this.weeksLabel.setText("Weeks");
        this.monthsLabel.setText("Months");
        this.yearsSpinner.setModel(new SpinnerNumberModel());
        this.yearsLabel.setText("Years");
        this.multipleShiftCheckBox.setText("Multiple Shift");
        this.multipleShiftCheckBox.addActionListener(new MultipleShiftToggleListener(this));
        // Starts at 1 with a minimum of 1, no maximum and a step of 1.
        this.repeatsSpinner.setModel(new SpinnerNumberModel(1, 1, null, 1));
        this.repeatsLabel.setText("Repeats");
        this.minutesLabel.setText("Minutes");
        this.minutesSpinner.setModel(new SpinnerNumberModel());
        final GroupLayout intervalPanelLayout = new GroupLayout(this.intervalPanel);
        this.intervalPanel.setLayout(intervalPanelLayout);
        intervalPanelLayout.setHorizontalGroup(intervalPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(intervalPanelLayout.createSequentialGroup().addGroup(intervalPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(intervalPanelLayout.createSequentialGroup().addGap(6, 6, 6).addComponent(this.multipleShiftCheckBox).addGap(52, 52, 52).addComponent(this.repeatsSpinner, -2, 62, -2).addGap(21, 21, 21).addComponent(this.repeatsLabel)).addGroup(intervalPanelLayout.createSequentialGroup().addContainerGap().addGroup(intervalPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.minutesSpinner, -2, 62, -2).addComponent(this.minutesLabel)).addGap(18, 18, 18).addGroup(intervalPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.hoursSpinner, -2, 62, -2).addComponent(this.hoursLabel)).addGap(18, 18, 18).addGroup(intervalPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.daysSpinner, -2, 62, -2).addComponent(this.daysLabel)).addGap(18, 18, 18).addGroup(intervalPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(this.weeksSpinner, -1, 62, 32767).addComponent(this.weeksLabel)).addGap(21, 21, 21).addGroup(intervalPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.monthsSpinner, -2, 62, -2).addComponent(this.monthsLabel)).addGap(18, 18, 18).addGroup(intervalPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.yearsLabel).addComponent(this.yearsSpinner, -2, 62, -2)))).addContainerGap(29, 32767)));
        // Gives the days, hours, months, weeks and years spinners one shared width; the minutes
        // spinner is not in this group and keeps its own width.
        intervalPanelLayout.linkSize(SwingConstants.HORIZONTAL, this.daysSpinner, this.hoursSpinner, this.monthsSpinner, this.weeksSpinner, this.yearsSpinner);
        intervalPanelLayout.setVerticalGroup(intervalPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(intervalPanelLayout.createSequentialGroup().addGap(18, 18, 18).addGroup(intervalPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.hoursLabel).addComponent(this.daysLabel).addComponent(this.weeksLabel).addComponent(this.monthsLabel).addComponent(this.yearsLabel).addComponent(this.minutesLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(intervalPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.hoursSpinner, -2, -1, -2).addComponent(this.monthsSpinner, -2, -1, -2).addComponent(this.daysSpinner, -2, -1, -2).addComponent(this.weeksSpinner, -2, -1, -2).addComponent(this.yearsSpinner, -2, -1, -2).addComponent(this.minutesSpinner, -2, -1, -2)).addGap(18, 18, 18).addGroup(intervalPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.multipleShiftCheckBox).addComponent(this.repeatsSpinner, -2, -1, -2).addComponent(this.repeatsLabel)).addContainerGap(34, 32767)));
        this.tabs.addTab("By Interval", this.intervalPanel);
        this.uniqueTimePanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        this.pickDateLabel.setText("Pick a Date and/or Time below to set all chosen events to that Date/Time");
        this.uniqueHourSpinner.setModel(new SpinnerNumberModel(0, 0, 23, 1));
        this.uniqueMinuteSpinner.setModel(new SpinnerNumberModel(0, 0, 59, 1));
        this.destinationDateLabel.setText("Destination Date: ");
        this.timeLabel.setText("Time (24h)");
        this.hourUnitLabel.setText("H");
        this.minuteUnitLabel.setText("M");
        // Preselected, so keepOriginalTime reads true unless the user clears the box.
        this.keepTimeCheckBox.setSelected(true);
        this.keepTimeCheckBox.setText("Keep Original Event Time");
        final GroupLayout uniqueTimePanelLayout = new GroupLayout(this.uniqueTimePanel);
        this.uniqueTimePanel.setLayout(uniqueTimePanelLayout);
        uniqueTimePanelLayout.setHorizontalGroup(uniqueTimePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.pickDateLabel, -1, 500, 32767).addGroup(uniqueTimePanelLayout.createSequentialGroup().addComponent(this.destinationDateLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.datePicker, -2, -1, -2).addGap(0, 0, 32767)).addGroup(GroupLayout.Alignment.TRAILING, uniqueTimePanelLayout.createSequentialGroup().addComponent(this.keepTimeCheckBox).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, 32767).addComponent(this.timeLabel).addGap(18, 18, 18).addComponent(this.uniqueHourSpinner, -2, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.hourUnitLabel, -2, 10, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.uniqueMinuteSpinner, -2, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.minuteUnitLabel).addContainerGap()));
        uniqueTimePanelLayout.setVerticalGroup(uniqueTimePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(uniqueTimePanelLayout.createSequentialGroup().addGap(14, 14, 14).addComponent(this.pickDateLabel, -2, 24, -2).addGap(18, 18, 18).addGroup(uniqueTimePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.destinationDateLabel, -2, 28, -2).addComponent(this.datePicker, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(uniqueTimePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.timeLabel).addComponent(this.uniqueHourSpinner, -2, -1, -2).addComponent(this.uniqueMinuteSpinner, -2, -1, -2).addComponent(this.minuteUnitLabel).addComponent(this.hourUnitLabel).addComponent(this.keepTimeCheckBox)).addContainerGap(28, 32767)));
        this.tabs.addTab("To Unique Date/Time", this.uniqueTimePanel);
        this.cancelButton.setText("Cancel");
        // Each button listener receives this dialog so that it can reach the dialog's controls and
        // fields.
        this.cancelButton.addActionListener(new CopyDialogCancelListener(this));
        this.moveButton.setText("Move");
        this.moveButton.addActionListener(new MoveListener(this));
        this.copyButton.setText("Copy");
        this.copyButton.addActionListener(new CopyListener(this));
        final GroupLayout layout = new GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(this.tabs).addContainerGap()).addComponent(this.sourcePanel, -1, -1, 32767).addGroup(layout.createSequentialGroup().addComponent(this.shiftEventsCheckBox).addGap(0, 0, 32767)))).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap(-1, 32767).addComponent(this.cancelButton).addGap(18, 18, 18).addComponent(this.moveButton).addGap(18, 18, 18).addComponent(this.copyButton).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap().addComponent(this.sourcePanel, -2, -1, -2).addGap(12, 12, 12).addComponent(this.shiftEventsCheckBox).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.tabs).addGap(18, 18, 18).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.copyButton).addComponent(this.moveButton).addComponent(this.cancelButton)).addContainerGap()));
        this.pack();
        this.datePicker.getMonthView().setZoomable(true);
        // A freshly built check box is unselected, so this takes the first branch and disables
        // every descendant of both panels until Shift Events is ticked. getDescendants also
        // reaches nested parts, such as those inside the date picker, not only direct children.
        if (!this.shiftEventsCheckBox.isSelected()) {
        	 Component[] components;
             for (int length = (components = getDescendants(this.intervalPanel)).length, i = 0; i < length; ++i) {
                 components[i].setEnabled(false);
             }
             Component[] components2;
             for (int length2 = (components2 = getDescendants(this.uniqueTimePanel)).length, j = 0; j < length2; ++j) {
                 components2[j].setEnabled(false);
             }
        }
        else {
        	Component[] components3;
            for (int length3 = (components3 = getDescendants(this.intervalPanel)).length, k = 0; k < length3; ++k) {
                components3[k].setEnabled(true);
            }
            Component[] components4;
            for (int length4 = (components4 = getDescendants(this.uniqueTimePanel)).length, l = 0; l < length4; ++l) {
                components4[l].setEnabled(true);
            }
        }
        this.intervalPanel.revalidate();
        this.uniqueTimePanel.revalidate();
        // Lists the description of each entry whose allDay is false and skips the others, so a
        // combo index need not match the position in getCalendars(). The cast assumes
        // getCalendars() returns an ArrayList of CalendarInfo.
        for (final CalendarInfo entry : CalendarService.getCalendars()) {
            final CalendarInfo info = entry;
            final CalendarInfo current = entry;
            // Only entries whose readOnly flag is false are offered. Each adds its calendarName as
            // a plain string, so the combo selection is a name, not a CalendarInfo.
            if (!entry.readOnly) {
                this.destinationCombo.addItem(info.calendarName);
            }
        }
    }
    
    /**
     * Flattens a component tree into one array: the component's children and, for each child, the
     * result of the same call. Recursion stops where getComponents returns an empty array. A
     * component that is not a Container fails the cast and yields an empty array.
     */
    private Component[] getDescendants(final Component component) {
        ArrayList<Component> arrayList;
        try {
            arrayList = new ArrayList<Component>(Arrays.asList(((Container)component).getComponents()));
            // The loop re-reads size() on every pass, so entries appended during the loop are
            // visited as well.
            for (int i = 0; i < arrayList.size(); ++i) {
                Component[] components;
                for (int length = (components = this.getDescendants(arrayList.get(i))).length, j = 0; j < length; ++j) {
                    arrayList.add(components[j]);
                }
            }
        }
        catch (ClassCastException ex) {
            arrayList = new ArrayList<Component>();
        }
        return arrayList.toArray(new Component[arrayList.size()]);
    }
    
    /**
     * Copies control state into the public fields, and always reads Shift Events. Tab 0 writes the
     * interval fields and any other tab writes the unique date/time fields. The other group keeps
     * its earlier values, so callers must check selectedTab before using either group.
     */
    void readSettings() {
        this.shiftEvents = this.shiftEventsCheckBox.isSelected();
        this.selectedTab = this.tabs.getSelectedIndex();
        if (this.selectedTab == 0) {
            // The casts unbox the Integer values that the spinner models hold.
            this.intervalMinutes = (int)this.minutesSpinner.getValue();
            this.intervalHours = (int)this.hoursSpinner.getValue();
            this.intervalDays = (int)this.daysSpinner.getValue();
            this.intervalWeeks = (int)this.weeksSpinner.getValue();
            // Example: months 2 and years 1 give 2 + 12 * 1 = 14.
            this.intervalMonths = (int)this.monthsSpinner.getValue() + 12 * (int)this.yearsSpinner.getValue();
            this.multipleShift = this.shiftEvents ? this.multipleShiftCheckBox.isSelected() : false;
            // Example: with Shift on, Multiple Shift on and the spinner at 3, repeats is 3. With
            // Shift off, multipleShift is forced to false and repeats to 1, whatever the spinner
            // shows.
            this.repeats = this.multipleShift ? ((int)this.repeatsSpinner.getValue()) : 1;
        }
        else {
            // Built from the picker's date alone, and null while no date is picked; the hour and
            // minute spinners are stored in separate fields, not merged into it.
            this.uniqueDateTime = this.datePicker.getDate() != null ? new DateTime(this.datePicker.getDate()) : null;
            // Hour and minute are stored even when keepOriginalTime is true, so these fields are
            // set either way.
            this.uniqueHour = (int)this.uniqueHourSpinner.getValue();
            this.uniqueMinute = (int)this.uniqueMinuteSpinner.getValue();
            this.keepOriginalTime = this.keepTimeCheckBox.isSelected();
        }
    }
}
