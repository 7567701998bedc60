/*
 * Builds a modal, undecorated settings dialog with General, Duplicates, Display and Licence tabs
 * whose controls mirror the fields of a UserSettings. The constructor creates and lays out every
 * control, then fills the preferred calendar box from CalendarService's selected calendars while
 * recording their ids in a parallel list. setSettings copies a UserSettings into the controls and
 * keeps a reference to it. The Save, Cancel, Reset, theme and remove-filters actions are handled
 * by separate listener classes that receive this dialog, and the controls are package-visible
 * fields those classes can reach.
 */
package mellanor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;

public final class OptionsDialog extends JDialog {
   /**
    * Holds the last UserSettings passed to setSettings; it stays null until then, and the
    * constructor never reads it.
    */
   UserSettings settings;
   /**
    * Names of the selected calendars in the order the preferred calendar box shows them; entry i
    * pairs with calendarIds entry i.
    */
   private final List calendarNames = new ArrayList();
   /**
    * Calendar ids kept in step with calendarNames, so a box index is also an index here;
    * setSettings maps the preferred calendar id back to a box index through indexOf on this list.
    */
   final List calendarIds = new ArrayList();
   /**
    * Raw list filled only by addListener; nothing in this class reads it, and duplicates are kept.
    */
   List listeners = new ArrayList();
   /**
    * The package-visible controls below are loaded from UserSettings in setSettings, and some pair
    * with differently named flags, for example quitOnEventsClose with closeEventsQuits and
    * usePopupEditors with htmlDescription.
    */
   JCheckBox debugMode;
   JCheckBox disconnectOnQuit;
   JCheckBox quitOnEventsClose;
   JCheckBox matchBusy;
   JCheckBox matchCalendar;
   JCheckBox matchDescriptions;
   JCheckBox matchGuestsModify;
   JCheckBox matchLocations;
   JCheckBox matchPrivacy;
   JCheckBox matchRepeatRule;
   JCheckBox matchStartDates;
   JCheckBox matchTitles;
   JCheckBox removeFiltersOnPreview;
   JCheckBox showHints;
   JCheckBox showWarnings;
   JCheckBox addGuestsOnCopy;
   JCheckBox usePopupEditors;
   JTextField registeredEmail;
   /**
    * A password field, loaded by setSettings from settings.password.
    */
   JPasswordField invoiceId;
   JComboBox themeBox;
   private JCheckBox preventInvitesOnCopy;
   /**
    * Integer model from 10 to 18 in steps of 1, starting at 13 until setSettings replaces the
    * value.
    */
   JSpinner fontSizeSpinner;
   JCheckBox addGuestsOnMove;
   private JButton saveButton;
   private JButton cancelButton;
   private JButton resetButton;
   /**
    * Items are calendarNames from the constructor; the box is disabled, with an empty model, when
    * no calendars are available.
    */
   JComboBox preferredCalendarBox;
   private JLabel emailLabel;
   private JLabel fontSizeLabel;
   private JLabel rowHeightLabel;
   private JLabel invoiceIdLabel;
   private JLabel preferredCalendarLabel;
   private JLabel restartLabel;
   private JLabel themeLabel;
   private JPanel rootPanel;
   private JPanel duplicatesPanel;
   private JPanel generalPanel;
   private JPanel displayPanel;
   private JPanel licencePanel;
   private JTabbedPane tabs;
   private Label restartNotice;
   /**
    * Double model from 1.0 to 10.0 in steps of 0.1, starting at 1.0.
    */
   JSpinner rowHeightSpinner;

   /**
    * The dialog is always modal because true is passed to the superclass; the modal argument is
    * not read, and the frame becomes the owner.
    */
   public OptionsDialog(Frame frame, boolean modal) {
      super(frame, true);
      // dialog and this name the same object; both are used below.
      OptionsDialog dialog = this;
      // All components are created first, because the layout groups further down refer to several
      // of them in one expression.
      this.rootPanel = new JPanel();
      dialog.tabs = new JTabbedPane();
      dialog.generalPanel = new JPanel();
      dialog.showWarnings = new JCheckBox();
      dialog.showHints = new JCheckBox();
      dialog.quitOnEventsClose = new JCheckBox();
      dialog.removeFiltersOnPreview = new JCheckBox();
      dialog.disconnectOnQuit = new JCheckBox();
      dialog.debugMode = new JCheckBox();
      dialog.addGuestsOnCopy = new JCheckBox();
      dialog.preventInvitesOnCopy = new JCheckBox();
      dialog.addGuestsOnMove = new JCheckBox();
      dialog.usePopupEditors = new JCheckBox();
      dialog.duplicatesPanel = new JPanel();
      dialog.matchTitles = new JCheckBox();
      dialog.matchDescriptions = new JCheckBox();
      dialog.matchLocations = new JCheckBox();
      dialog.matchStartDates = new JCheckBox();
      dialog.matchGuestsModify = new JCheckBox();
      dialog.matchRepeatRule = new JCheckBox();
      dialog.matchBusy = new JCheckBox();
      dialog.matchPrivacy = new JCheckBox();
      dialog.matchCalendar = new JCheckBox();
      dialog.preferredCalendarBox = new JComboBox();
      dialog.preferredCalendarLabel = new JLabel();
      dialog.displayPanel = new JPanel();
      dialog.themeBox = new JComboBox();
      dialog.fontSizeSpinner = new JSpinner();
      dialog.themeLabel = new JLabel();
      dialog.fontSizeLabel = new JLabel();
      dialog.rowHeightSpinner = new JSpinner();
      dialog.rowHeightLabel = new JLabel();
      dialog.licencePanel = new JPanel();
      dialog.registeredEmail = new JTextField();
      dialog.emailLabel = new JLabel();
      dialog.invoiceIdLabel = new JLabel();
      dialog.invoiceId = new JPasswordField();
      dialog.restartLabel = new JLabel();
      dialog.saveButton = new JButton();
      dialog.cancelButton = new JButton();
      dialog.resetButton = new JButton();
      dialog.restartNotice = new Label();
      // Disposing on close releases the dialog's native resources; with no title bar there is no
      // window close button, so this applies only when a window close is requested by other means.
      dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
      // setUndecorated only works while the dialog is not displayable, so it must stay ahead of
      // pack below, which makes the dialog displayable; calling it after pack throws
      // IllegalComponentStateException.
      dialog.setUndecorated(true);
      dialog.setResizable(false);
      dialog.tabs.setToolTipText("Adjust the row heights of the main Events list");
      // Minimum widths for five columns and heights for five rows: indices 1 and 3 are 20-pixel
      // and 15-pixel spacers, so General controls use gridx and gridy values 0, 2 and 4.
      GridBagLayout generalLayout;
      (generalLayout = new GridBagLayout()).columnWidths = new int[]{0, 20, 0, 20, 0};
      generalLayout.rowHeights = new int[]{0, 15, 0, 15, 0};
      dialog.generalPanel.setLayout(generalLayout);
      dialog.showWarnings.setText("Show Warnings");
      dialog.showWarnings.setToolTipText("Unchecking this removes the warnings before you take action");
      // A new constraints object per control keeps anchor and fill from leaking into the next add.
      // General grid: column 0 holds warnings, hints and guests on copy; column 2 quit, remove
      // filters and guests on move; column 4 disconnect, popup editors and debug.
      GridBagConstraints constraints;
      (constraints = new GridBagConstraints()).gridx = 0;
      constraints.gridy = 0;
      constraints.anchor = GridBagConstraints.NORTHWEST;
      dialog.generalPanel.add(dialog.showWarnings, constraints);
      dialog.showHints.setText("Show Hints");
      dialog.showHints.setToolTipText("Uncheck this to hide hints like this one...");
      (constraints = new GridBagConstraints()).gridx = 0;
      constraints.gridy = 2;
      constraints.anchor = GridBagConstraints.NORTHWEST;
      dialog.generalPanel.add(dialog.showHints, constraints);
      dialog.quitOnEventsClose.setText("Quit When Events Window Closes");
      dialog.quitOnEventsClose.setToolTipText("Close MellaNor when you close the main Events window");
      (constraints = new GridBagConstraints()).gridx = 2;
      constraints.gridy = 0;
      constraints.anchor = GridBagConstraints.NORTHWEST;
      dialog.generalPanel.add(dialog.quitOnEventsClose, constraints);
      dialog.removeFiltersOnPreview.setText("Remove Filters on Preview");
      dialog.removeFiltersOnPreview.setToolTipText("When previewing changes, this option removes any filters");
      // The listener holds this dialog; a check box fires it on user clicks or doClick but not on
      // setSelected, so setSettings does not trigger it.
      dialog.removeFiltersOnPreview.addActionListener(new RemoveFiltersListener(dialog));
      (constraints = new GridBagConstraints()).gridx = 2;
      constraints.gridy = 2;
      constraints.anchor = GridBagConstraints.NORTHWEST;
      dialog.generalPanel.add(dialog.removeFiltersOnPreview, constraints);
      dialog.disconnectOnQuit.setText("Disconnect On Quit");
      dialog.disconnectOnQuit.setToolTipText("Remove all traces of your calendar and Google tokens every time you close MellaNor");
      (constraints = new GridBagConstraints()).gridx = 4;
      constraints.gridy = 0;
      constraints.anchor = GridBagConstraints.NORTHWEST;
      dialog.generalPanel.add(dialog.disconnectOnQuit, constraints);
      dialog.debugMode.setText("Debug Mode");
      dialog.debugMode.setToolTipText("Save a log 'mellanor.txt' to your Home folder");
      (constraints = new GridBagConstraints()).gridx = 4;
      constraints.gridy = 4;
      constraints.anchor = GridBagConstraints.NORTHWEST;
      dialog.generalPanel.add(dialog.debugMode, constraints);
      dialog.addGuestsOnCopy.setText("Add Guests on Copy");
      dialog.addGuestsOnCopy.setToolTipText("This should be disabled to prevent sending invitations to guests  when copying  events");
      (constraints = new GridBagConstraints()).gridx = 0;
      constraints.gridy = 4;
      constraints.anchor = GridBagConstraints.NORTHWEST;
      dialog.generalPanel.add(dialog.addGuestsOnCopy, constraints);
      dialog.preventInvitesOnCopy.setText("Add Guests on Copy");
      dialog.preventInvitesOnCopy.setToolTipText("This prevents sending invitations to Attendees");
      (constraints = new GridBagConstraints()).gridx = 0;
      constraints.gridy = 4;
      constraints.anchor = GridBagConstraints.NORTHWEST;
      dialog.generalPanel.add(dialog.preventInvitesOnCopy, constraints);
      dialog.addGuestsOnMove.setText("Add Guests on Move");
      dialog.addGuestsOnMove.setToolTipText("Do not use this under any circumstances: bad things will probably happen");
      (constraints = new GridBagConstraints()).gridx = 2;
      constraints.gridy = 4;
      constraints.anchor = GridBagConstraints.NORTHWEST;
      dialog.generalPanel.add(dialog.addGuestsOnMove, constraints);
      dialog.usePopupEditors.setText("Use Popup Editors");
      dialog.usePopupEditors.setToolTipText("Use pop-ups for editable fields, and basic HTML in 'Descriptions'");
      (constraints = new GridBagConstraints()).gridx = 4;
      constraints.gridy = 2;
      constraints.anchor = GridBagConstraints.WEST;
      dialog.generalPanel.add(dialog.usePopupEditors, constraints);
      dialog.tabs.addTab("General", dialog.generalPanel);
      // Seven columns and rows with spacers at odd indices: nine match check boxes fill columns 0,
      // 2 and 4 at rows 0, 2 and 4, and row 6 holds the preferred calendar label and box.
      GridBagLayout duplicatesLayout;
      (duplicatesLayout = new GridBagLayout()).columnWidths = new int[]{0, 20, 0, 20, 0, 20, 0};
      duplicatesLayout.rowHeights = new int[]{0, 15, 0, 15, 0, 15, 0};
      dialog.duplicatesPanel.setLayout(duplicatesLayout);
      // Each Duplicates check box fills its cell horizontally, so entries in one column share that
      // column's width.
      dialog.matchTitles.setText("Match Titles");
      (constraints = new GridBagConstraints()).gridx = 0;
      constraints.gridy = 0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      dialog.duplicatesPanel.add(dialog.matchTitles, constraints);
      dialog.matchDescriptions.setText("Match Descriptions");
      (constraints = new GridBagConstraints()).gridx = 0;
      constraints.gridy = 2;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      dialog.duplicatesPanel.add(dialog.matchDescriptions, constraints);
      dialog.matchLocations.setText("Match Locations");
      (constraints = new GridBagConstraints()).gridx = 0;
      constraints.gridy = 4;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      dialog.duplicatesPanel.add(dialog.matchLocations, constraints);
      dialog.matchStartDates.setText("Match Start Dates");
      (constraints = new GridBagConstraints()).gridx = 2;
      constraints.gridy = 0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      dialog.duplicatesPanel.add(dialog.matchStartDates, constraints);
      dialog.matchGuestsModify.setText("Match Guests Can Modify");
      (constraints = new GridBagConstraints()).gridx = 2;
      constraints.gridy = 2;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      dialog.duplicatesPanel.add(dialog.matchGuestsModify, constraints);
      dialog.matchRepeatRule.setText("Match Repeat Rule");
      (constraints = new GridBagConstraints()).gridx = 2;
      constraints.gridy = 4;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      dialog.duplicatesPanel.add(dialog.matchRepeatRule, constraints);
      dialog.matchBusy.setText("Match Busy / Free");
      (constraints = new GridBagConstraints()).gridx = 4;
      constraints.gridy = 0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      dialog.duplicatesPanel.add(dialog.matchBusy, constraints);
      dialog.matchPrivacy.setText("Match Privacy");
      (constraints = new GridBagConstraints()).gridx = 4;
      constraints.gridy = 2;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      dialog.duplicatesPanel.add(dialog.matchPrivacy, constraints);
      dialog.matchCalendar.setText("Match Calendar");
      (constraints = new GridBagConstraints()).gridx = 4;
      constraints.gridy = 4;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      dialog.duplicatesPanel.add(dialog.matchCalendar, constraints);
      dialog.preferredCalendarBox.setToolTipText("Events on this calendar will not be deleted if duplicated in other calendars");
      (constraints = new GridBagConstraints()).gridx = 2;
      constraints.gridy = 6;
      // Spanning three columns, 2 to 4, lets the box stretch under the second and third check box
      // columns, with its label alone in column 0.
      constraints.gridwidth = 3;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      dialog.duplicatesPanel.add(dialog.preferredCalendarBox, constraints);
      dialog.preferredCalendarLabel.setText("Preferred Calendar: ");
      dialog.preferredCalendarLabel.setToolTipText("Events on this calendar will not be deleted if duplicated in other calendars");
      (constraints = new GridBagConstraints()).gridx = 0;
      constraints.gridy = 6;
      dialog.duplicatesPanel.add(dialog.preferredCalendarLabel, constraints);
      dialog.tabs.addTab("Duplicates", dialog.duplicatesPanel);
      dialog.themeBox.setFont(dialog.themeBox.getFont());
      // The position in this array is what settings.theme stores. Reordering or inserting
      // entries changes which theme a saved index selects.
      dialog.themeBox.setModel(new DefaultComboBoxModel(new String[]{"Standard", "Metal 1", "Metal 2", "Nimbus", "Motif", "Windows (Win only)", "System", "Dark", "IntelliJ", "Darcula"}));
      dialog.themeBox.setToolTipText("Choose a different theme");
      // Added after setModel, so installing the model reaches no listener; later, any
      // setSelectedIndex on this box, including the one in setSettings, fires an ActionEvent to
      // ThemeListener.
      dialog.themeBox.addActionListener(new ThemeListener(dialog));
      dialog.fontSizeSpinner.setFont(dialog.fontSizeSpinner.getFont());
      dialog.fontSizeSpinner.setModel(new SpinnerNumberModel(13, 10, 18, 1));
      dialog.fontSizeSpinner.setToolTipText("Adjust the size of all text in MellaNor");
      dialog.themeLabel.setFont(dialog.themeLabel.getFont());
      dialog.themeLabel.setText("Current Theme:");
      dialog.themeLabel.setToolTipText("Choose a different took and feel");
      dialog.fontSizeLabel.setFont(dialog.fontSizeLabel.getFont());
      dialog.fontSizeLabel.setText("Font Size");
      dialog.fontSizeLabel.setToolTipText("Adjust the size of all text in MellaNor");
      dialog.rowHeightSpinner.setFont(dialog.rowHeightSpinner.getFont());
      dialog.rowHeightSpinner.setModel(new SpinnerNumberModel(1.0D, 1.0D, 10.0D, 0.1D));
      dialog.rowHeightSpinner.setToolTipText("Adjust the row heights of the main Events list");
      dialog.rowHeightLabel.setText("Row Height");
      dialog.rowHeightLabel.setToolTipText("Adjust the row heights of the main Events list");
      // In these GroupLayout calls -1 is DEFAULT_SIZE, -2 is PREFERRED_SIZE and 32767 is
      // Short.MAX_VALUE; for example (-2, 247, -2) fixes the theme box at 247 pixels, and a gap
      // with maximum 32767 absorbs extra width.
      GroupLayout displayLayout = new GroupLayout(dialog.displayPanel);
      dialog.displayPanel.setLayout(displayLayout);
      // Left to right: theme label, 9-pixel gap, theme box, a stretching gap of at least 157, then
      // the font size label, with the row height label right-aligned beneath it; after 18 pixels
      // both spinners share one column, followed by a 76-pixel margin.
      displayLayout.setHorizontalGroup(displayLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, displayLayout.createSequentialGroup().addContainerGap().addGroup(displayLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(displayLayout.createSequentialGroup().addGap(0, 0, 32767).addComponent(dialog.rowHeightLabel)).addGroup(displayLayout.createSequentialGroup().addComponent(dialog.themeLabel).addGap(9, 9, 9).addComponent(dialog.themeBox, -2, 247, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 157, 32767).addComponent(dialog.fontSizeLabel))).addGap(18, 18, 18).addGroup(displayLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(dialog.fontSizeSpinner).addComponent(dialog.rowHeightSpinner)).addGap(76, 76, 76)));
      // Top to bottom: a 54-pixel gap, the theme row aligned on baseline, 18 pixels, the row
      // height row, then a bottom gap of at least 40.
      displayLayout.setVerticalGroup(displayLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(displayLayout.createSequentialGroup().addGap(54, 54, 54).addGroup(displayLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(dialog.themeBox, -2, -1, -2).addComponent(dialog.fontSizeSpinner, -2, -1, -2).addComponent(dialog.themeLabel).addComponent(dialog.fontSizeLabel)).addGap(18, 18, 18).addGroup(displayLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(dialog.rowHeightSpinner, -2, -1, -2).addComponent(dialog.rowHeightLabel)).addContainerGap(40, 32767)));
      dialog.tabs.addTab("Display", dialog.displayPanel);
      dialog.registeredEmail.setToolTipText("Please use the email with which you registered on vendor.example");
      dialog.emailLabel.setText("MellaNor Registered Email:");
      dialog.emailLabel.setToolTipText("Please use the email with which you registered on vendor.example");
      dialog.invoiceIdLabel.setText("MellaNor Invoice ID");
      dialog.invoiceIdLabel.setToolTipText("Requires either your Invoice ID from the confirmation email and Paypal invoice, or your vendor.example password");
      dialog.invoiceId.setToolTipText("Requires either your Invoice ID from the confirmation email and Paypal invoice, or your vendor.example password");
      // The restart warning uses a fixed 13-point font in red instead of inheriting the theme
      // font.
      dialog.restartLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 13));
      dialog.restartLabel.setForeground(new Color(255, 0, 0));
      dialog.restartLabel.setText(" MellaNor must be restarted to unlock!");
      GroupLayout licenceLayout = new GroupLayout(dialog.licencePanel);
      dialog.licencePanel.setLayout(licenceLayout);
      // Labels sit right-aligned in one column, 18 pixels before a column holding the email and
      // invoice fields; the restart label runs below with a trailing gap that prefers 457 pixels
      // and can shrink to 0.
      licenceLayout.setHorizontalGroup(licenceLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(licenceLayout.createSequentialGroup().addContainerGap().addGroup(licenceLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(licenceLayout.createSequentialGroup().addGroup(licenceLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(dialog.invoiceIdLabel).addComponent(dialog.emailLabel)).addGap(18, 18, 18).addGroup(licenceLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(dialog.registeredEmail).addComponent(dialog.invoiceId))).addGroup(licenceLayout.createSequentialGroup().addComponent(dialog.restartLabel).addGap(0, 457, 32767))).addContainerGap()));
      // Vertically: 33 pixels, the email row, an unrelated-spacing gap, the invoice row, a
      // stretching gap preferring 45, then the restart label.
      licenceLayout.setVerticalGroup(licenceLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(licenceLayout.createSequentialGroup().addGap(33, 33, 33).addGroup(licenceLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(dialog.registeredEmail, -2, -1, -2).addComponent(dialog.emailLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(licenceLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(dialog.invoiceIdLabel).addComponent(dialog.invoiceId, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 45, 32767).addComponent(dialog.restartLabel).addContainerGap()));
      dialog.tabs.addTab("Licence", dialog.licencePanel);
      GroupLayout rootLayout = new GroupLayout(dialog.rootPanel);
      dialog.rootPanel.setLayout(rootLayout);
      // The root panel only wraps the tabs with container gaps on each side.
      rootLayout.setHorizontalGroup(rootLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(rootLayout.createSequentialGroup().addContainerGap().addComponent(dialog.tabs).addContainerGap()));
      rootLayout.setVerticalGroup(rootLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(rootLayout.createSequentialGroup().addContainerGap().addComponent(dialog.tabs).addContainerGap()));
      dialog.saveButton.setText("Save");
      // Save, Cancel and Reset each get a listener that holds this dialog; the dialog itself
      // reacts to none of them.
      dialog.saveButton.addActionListener(new SettingsSaveListener(dialog));
      dialog.cancelButton.setText("Cancel");
      dialog.cancelButton.addActionListener(new SettingsCancelListener(dialog));
      dialog.resetButton.setText("Reset All To Defaults");
      dialog.resetButton.setToolTipText("Reset all user settings, except your licence details. Save to apply changes or Cancel");
      dialog.resetButton.addActionListener(new ResetListener(dialog));
      dialog.restartNotice.setForeground(new Color(255, 0, 0));
      dialog.restartNotice.setText("Some changes may require restarting MellaNor");
      GroupLayout contentLayout = new GroupLayout(dialog.getContentPane());
      dialog.getContentPane().setLayout(contentLayout);
      // The root panel spans the full width; below it the restart notice sits at the left and a
      // stretching gap pushes Reset, Cancel and Save to the right edge.
      contentLayout.setHorizontalGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(contentLayout.createSequentialGroup().addContainerGap().addGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(dialog.rootPanel, -1, -1, 32767).addGroup(contentLayout.createSequentialGroup().addGap(10, 10, 10).addComponent(dialog.restartNotice, -2, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, 32767).addComponent(dialog.resetButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(dialog.cancelButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(dialog.saveButton).addContainerGap()))));
      // Vertically the root panel takes all extra height, and the buttons share a baseline beside
      // the notice at the bottom.
      contentLayout.setVerticalGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(contentLayout.createSequentialGroup().addContainerGap().addComponent(dialog.rootPanel, -1, -1, 32767).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(dialog.saveButton).addComponent(dialog.cancelButton).addComponent(dialog.resetButton)).addComponent(dialog.restartNotice, -2, -1, -2)).addContainerGap()));
      // pack runs before the preferred calendar names are added below, so the dialog's size is
      // computed with an empty calendar box and not recomputed here.
      dialog.pack();
      // Offer only the selected calendars as preferred; disable the box when there are none
      if(CalendarService.getSelectedCalendars() != null && CalendarService.getCalendars().size() > 0) {
         // When getSelectedCalendars returns an empty array while calendars exist, the test
         // passes, the loop adds nothing and the box stays enabled with no items.
         int[] selected;
         // Each entry is an index into CalendarService.getCalendars(). An index outside that list
         // throws IndexOutOfBoundsException.
         int count = (selected = CalendarService.getSelectedCalendars()).length;

         // Example: a selection of {2, 0} adds calendar 2 then calendar 0, so box index 0 is
         // calendar 2; box order follows the selection array, not the calendar list.
         for(int index = 0; index < count; ++index) {
            int calendarIndex = selected[index];
            CalendarInfo calendar = CalendarService.getCalendars().get(calendarIndex);
            this.calendarNames.add(calendar.calendarName);
            this.calendarIds.add(calendar.calendarId);
         }

         // The box model is built from an array of the names only, so calendarIds stays matched to
         // it purely by position.
         dialog.preferredCalendarBox.setModel(new DefaultComboBoxModel(this.calendarNames.toArray()));
      } else {
         // The disabled box keeps its empty default model, so the id lookup in setSettings finds
         // nothing and selects -1.
         dialog.preferredCalendarBox.setEnabled(false);
      }

   }

   /**
    * Appends without a duplicate check; the same listener added twice is stored twice.
    */
   public final void addListener(SettingsListener listener) {
      this.listeners.add(listener);
   }

   /**
    * Stores settings, then copies each value into its control; a null argument is stored before
    * the first field read throws NullPointerException.
    */
   public final void setSettings(UserSettings settings) {
      this.settings = settings;
      this.matchTitles.setSelected(settings.dupeMatchTitle);
      this.matchDescriptions.setSelected(settings.dupeMatchDescription);
      this.matchLocations.setSelected(settings.dupeMatchLocation);
      this.matchStartDates.setSelected(settings.dupeMatchStart);
      this.matchGuestsModify.setSelected(settings.dupeMatchGCM);
      this.matchRepeatRule.setSelected(settings.dupeMatchRepeatRule);
      this.matchBusy.setSelected(settings.dupeMatchBusy);
      this.matchPrivacy.setSelected(settings.dupeMatchPrivate);
      this.matchCalendar.setSelected(settings.dupeMatchCalendar);
      this.showWarnings.setSelected(settings.showWarnings);
      this.showHints.setSelected(settings.showHints);
      this.quitOnEventsClose.setSelected(settings.closeEventsQuits);
      this.removeFiltersOnPreview.setSelected(settings.previewResetsFilters);
      this.disconnectOnQuit.setSelected(settings.disconnectOnQuit);
      this.usePopupEditors.setSelected(settings.htmlDescription);
      this.debugMode.setSelected(settings.debugMode);
      // settings.theme must lie between -1 and 9, the theme list's last index; other values make
      // setSelectedIndex throw IllegalArgumentException. This call also fires ThemeListener while
      // the later fields are still unset.
      this.themeBox.setSelectedIndex(settings.theme);
      this.registeredEmail.setText(settings.gctEmail);
      this.invoiceId.setText(settings.password);
      // indexOf returns -1 when the preferred id is not among calendarIds, for example when that
      // calendar is not selected or the box is disabled, and index -1 clears the box's selection.
      int calendarIndex = this.calendarIds.indexOf(settings.preferredCalendarId);
      this.preferredCalendarBox.setSelectedIndex(calendarIndex);
      this.fontSizeSpinner.setValue(settings.fontSize);
      this.rowHeightSpinner.setValue(settings.rowHeight);
      this.addGuestsOnCopy.setSelected(settings.copyGuests);
      this.addGuestsOnMove.setSelected(settings.moveGuests);
   }
}
