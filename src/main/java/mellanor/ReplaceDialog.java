/*
 * Builds a reusable dialog once; it collects find-and-replace options from two text fields, three
 * matching checkboxes, three field checkboxes and a three-item scope list, laid out in a raised
 * bevel panel. The caller shows it, blocks in setVisible(true), and then reads the package-visible
 * result fields. Replace runs ReplaceListener, which copies every control into those fields and
 * hides the dialog; Cancel runs HideDialogListener. Because the dialog is hidden rather than
 * disposed, controls and result fields keep their values between showings.
 */
package mellanor;

import java.awt.Frame;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.border.SoftBevelBorder;

/**
 * Modal, undecorated Replace Text dialog. Replace (ReplaceListener) copies the controls into the
 * fields and sets scope; Cancel hides it and leaves scope as the caller set it ("" = cancelled).
 * The caller reads the fields after setVisible(true) returns.
 */
public final class ReplaceDialog extends JDialog {
    /**
     * "All Visible Events", "All Selected Events" or "All Events On All Calendars".
     */
    String scope = "";
    /**
     * The events list the caller sets before showing the dialog.
     */
    List events;
    /**
     * Null until the first Replace, then the raw field text; an empty find field is stored as an
     * empty string.
     */
    String findText, replaceText;
    /**
     * Default false and set from the checkboxes by ReplaceListener; nothing in the dialog resets
     * them, so after a Cancel they still hold the previous Replace's choices.
     */
    boolean matchCase, wholeWord, useRegex;
    /**
     * Before any Replace, inSummary is true to agree with the pre-selected Title box, and the
     * other two are false like their boxes.
     */
    boolean inSummary = true, inDescription, inLocation;

    /**
     * Package-visible so ReplaceListener can read the controls directly when Replace is pressed.
     */
    JTextField findField;
    JTextField replaceField;
    JCheckBox matchCaseCheckBox;
    JCheckBox wholeWordCheckBox;
    JCheckBox regexCheckBox;
    JCheckBox summaryCheckBox;
    JCheckBox descriptionCheckBox;
    JCheckBox locationCheckBox;
    /**
     * Holds the three scope strings; its selected item becomes scope on Replace, so code comparing
     * scope must use these exact strings.
     */
    JComboBox scopeCombo;

    /**
     * Layout-only parts, not read after construction.
     */
    private JPanel panel;
    private JLabel findLabel;
    private JLabel replaceLabel;
    private JLabel fieldsLabel;
    private JLabel scopeLabel;
    private JButton replaceButton;
    private JButton cancelButton;

    public ReplaceDialog(Frame owner, boolean modal) {
        // Always modal, so setVisible(true) blocks the caller until Replace or Cancel hides it.
        super(owner, true);
        // Every component must exist before the GroupLayout groups below reference it.
        panel = new JPanel();
        findLabel = new JLabel();
        replaceLabel = new JLabel();
        fieldsLabel = new JLabel();
        scopeLabel = new JLabel();
        findField = new JTextField();
        replaceField = new JTextField();
        matchCaseCheckBox = new JCheckBox();
        wholeWordCheckBox = new JCheckBox();
        regexCheckBox = new JCheckBox();
        summaryCheckBox = new JCheckBox();
        descriptionCheckBox = new JCheckBox();
        locationCheckBox = new JCheckBox();
        scopeCombo = new JComboBox();
        replaceButton = new JButton();
        cancelButton = new JButton();

        // 1 is HIDE_ON_CLOSE; the dialog is built once and shown again.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        // Undecorated, so there is no title bar or window close button; Cancel and Replace are the
        // visible ways to hide it.
        setUndecorated(true);
        setResizable(false);

        // The raised bevel gives the borderless window a visible edge.
        panel.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));

        findLabel.setText("Find:");
        replaceLabel.setText("Replace with:");
        fieldsLabel.setText("Replace in:");
        scopeLabel.setText("Events:");
        // Twenty-four columns set each field's preferred width, which drives the width of the
        // controls column after pack.
        findField.setColumns(24);
        replaceField.setColumns(24);
        matchCaseCheckBox.setText("Match case");
        wholeWordCheckBox.setText("Whole word");
        regexCheckBox.setText("Regular expression");
        // The summary checkbox is labelled Title, so summaryCheckBox and inSummary stand for the
        // Title option.
        summaryCheckBox.setText("Title");
        summaryCheckBox.setSelected(true);
        descriptionCheckBox.setText("Description");
        locationCheckBox.setText("Location");
        // Index 0 is selected by default, so an untouched combo yields "All Visible Events" as
        // scope.
        scopeCombo.setModel(new DefaultComboBoxModel(new String[] { "All Visible Events", "All Selected Events", "All Events On All Calendars" }));
        replaceButton.setText("Replace");
        // Replace hands off to ReplaceListener; without it, pressing Replace would write none of
        // the result fields and would not hide the dialog.
        replaceButton.addActionListener(new ReplaceListener(this));
        cancelButton.setText("Cancel");
        // Cancel is wired to HideDialogListener rather than ReplaceListener, so the field copying
        // in ReplaceListener does not run on Cancel.
        cancelButton.addActionListener(new HideDialogListener(this));

        // Horizontally: a label column and a controls column side by side, with text fields and
        // combo stretching to the widest row; below them a trailing row where a zero-minimum
        // flexible gap pushes Cancel and Replace to the right, 18 pixels apart.
        GroupLayout panelLayout = new GroupLayout(panel);
        panel.setLayout(panelLayout);
        panelLayout.setHorizontalGroup(
                panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(panelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(panelLayout.createSequentialGroup()
                                                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(findLabel)
                                                        .addComponent(replaceLabel)
                                                        .addComponent(fieldsLabel)
                                                        .addComponent(scopeLabel))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(findField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(replaceField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addGroup(panelLayout.createSequentialGroup()
                                                                .addComponent(matchCaseCheckBox)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(wholeWordCheckBox)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(regexCheckBox))
                                                        .addGroup(panelLayout.createSequentialGroup()
                                                                .addComponent(summaryCheckBox)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(descriptionCheckBox)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(locationCheckBox))
                                                        .addComponent(scopeCombo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                        .addGroup(GroupLayout.Alignment.TRAILING, panelLayout.createSequentialGroup()
                                                .addGap(0, 0, Short.MAX_VALUE)
                                                .addComponent(cancelButton)
                                                .addGap(18, 18, 18)
                                                .addComponent(replaceButton)))
                                .addContainerGap())
        );
        // Vertically: five baseline-aligned rows (find, replace, match options, fields, scope)
        // separated by related gaps, then 18 pixels before the button row; text fields and combo
        // stay at preferred height.
        panelLayout.setVerticalGroup(
                panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(panelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(findLabel)
                                        .addComponent(findField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(replaceLabel)
                                        .addComponent(replaceField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(matchCaseCheckBox)
                                        .addComponent(wholeWordCheckBox)
                                        .addComponent(regexCheckBox))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(fieldsLabel)
                                        .addComponent(summaryCheckBox)
                                        .addComponent(descriptionCheckBox)
                                        .addComponent(locationCheckBox))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(scopeLabel)
                                        .addComponent(scopeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(cancelButton)
                                        .addComponent(replaceButton))
                                .addContainerGap())
        );

        // The panel fills the content pane, so the dialog's size equals the panel's packed size.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(panel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(panel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // pack sets the size from the preferred sizes; the dialog is not positioned here, so its
        // placement is left to the caller.
        pack();
    }
}
