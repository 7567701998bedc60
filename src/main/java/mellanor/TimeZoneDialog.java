/*
 * Builds a modal, undecorated dialog for choosing one time zone ID and whether event start and end
 * times take it. ApplyListener copies the selection and both check boxes into the package-private
 * fields and sets applied. CancelListener only clears applied, and both listeners then hide the
 * dialog. Because the dialog is modal, setVisible(true) returns only after it is hidden, and the
 * fields then hold the outcome. The combo is filled last, from the keys of
 * MainWindow.timezoneOffsets().
 */
package mellanor;

import java.util.TimeZone;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public final class TimeZoneDialog extends JDialog {
    /**
     * Null until Apply is pressed; after that it holds the toString of the selected combo item.
     */
    String selectedTimeZone;
    /**
     * True only if the last button pressed was Apply.
     */
    boolean applied = false;
    /**
     * Both start true to match the preselected check boxes, and Apply overwrites them.
     */
    boolean updateStart = true, updateEnd = true;

    private JButton applyButton;

    private JButton cancelButton;
    private JLabel currentTimeZoneLabel;

    private JPanel buttonPanel;
    JComboBox timeZoneCombo;

    JCheckBox updateEndCheckBox;

    JCheckBox updateStartCheckBox;

    public TimeZoneDialog(MainWindow owner, boolean modal) {
        super(owner, true);
        this.buttonPanel = new JPanel();
        this.applyButton = new JButton();
        this.cancelButton = new JButton();
        this.currentTimeZoneLabel = new JLabel();
        this.timeZoneCombo = new JComboBox();
        this.updateStartCheckBox = new JCheckBox();
        this.updateEndCheckBox = new JCheckBox();
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        this.setUndecorated(true);
        this.setResizable(false);
        this.applyButton.setText("Apply");
        this.applyButton.addActionListener(new ApplyListener(this));
        this.cancelButton.setText("Cancel");
        this.cancelButton.addActionListener(new CancelListener(this));
        this.currentTimeZoneLabel.setText("Select a timezone:");
        // These items are replaced by the model built at the end of the constructor. pack() runs
        // before that swap, so the window size is computed from these items.
        this.timeZoneCombo.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        this.updateStartCheckBox.setSelected(true);
        this.updateStartCheckBox.setText("Update start timezone");
        this.updateEndCheckBox.setSelected(true);
        this.updateEndCheckBox.setText("Update end timezone");
        final GroupLayout buttonPanelLayout = new GroupLayout(this.buttonPanel);
        this.buttonPanel.setLayout(buttonPanelLayout);
        // In these calls -1 is DEFAULT_SIZE, -2 is PREFERRED_SIZE and 32767 is Short.MAX_VALUE.
        // The 253 minimum gap pushes Cancel and Apply to the right, and the combo stretches beside
        // its label.
        buttonPanelLayout.setHorizontalGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(buttonPanelLayout.createSequentialGroup().addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.updateStartCheckBox).addComponent(this.updateEndCheckBox)).addGap(0, 0, 32767)).addGroup(buttonPanelLayout.createSequentialGroup().addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(buttonPanelLayout.createSequentialGroup().addContainerGap(253, 32767).addComponent(this.cancelButton).addGap(18, 18, 18).addComponent(this.applyButton)).addGroup(buttonPanelLayout.createSequentialGroup().addComponent(this.currentTimeZoneLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.timeZoneCombo, 0, -1, 32767))).addContainerGap()));
        buttonPanelLayout.setVerticalGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup().addContainerGap().addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.currentTimeZoneLabel).addComponent(this.timeZoneCombo, -2, -1, -2)).addGap(18, 18, 18).addComponent(this.updateStartCheckBox).addGap(18, 18, 18).addComponent(this.updateEndCheckBox).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, 32767).addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.applyButton).addComponent(this.cancelButton)).addContainerGap()));
        final GroupLayout layout = new GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(this.buttonPanel, -1, -1, 32767).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(this.buttonPanel, -1, -1, 32767).addContainerGap()));
        this.pack();
        final DefaultComboBoxModel myModel = new DefaultComboBoxModel();
        // forEach on the map passes each key and value, and only the keys are added, in the map's
        // iteration order. The first element added becomes the selection.
        MainWindow.timezoneOffsets().forEach((key, value) -> myModel.addElement(key));
        this.timeZoneCombo.setModel(myModel);
        // A non-editable JComboBox ignores setSelectedItem for a value that is not in its model.
        // So if the default zone ID is not among the keys, the first key stays selected.
        this.timeZoneCombo.setSelectedItem(TimeZone.getDefault().getID());
    }
}
