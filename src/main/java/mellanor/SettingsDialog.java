/*
 * Builds a borderless modal login form whose two text fields and Remember box are loaded from and
 * copied back to plain package fields, so callers exchange values through those fields rather than
 * through the controls. A static reference to the last instance lets the cancel path hide the
 * dialog without holding the instance. The constructor only builds and lays out the controls;
 * initialize must run afterwards and before showing, to load the values, size the window and place
 * it.
 */
package mellanor;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.border.SoftBevelBorder;

/**
 * Modal, undecorated licence login. The caller sets email and password, calls initialize, shows
 * the dialog and then reads email, password, accepted and saveCredentials. OK
 * (SettingsDialogOkListener) copies the controls into the fields and sets accepted; Cancel
 * (OwnerActionListener) hides the dialog through close and leaves the fields as they were.
 */
public final class SettingsDialog extends JDialog {
    /**
     * The most recently built dialog; close hides it.
     */
    private static SettingsDialog current;

    /**
     * Both start empty, so initialize works even if the caller sets neither; Remember then starts
     * unticked.
     */
    String email = "", password = "";
    /**
     * Default to false and never reset by this class, so a reused instance keeps whatever its last
     * OK set.
     */
    boolean accepted, saveCredentials;

    /**
     * Package-visible so the OK listener can read them; in the layout clientIdField sits beside
     * the email label and clientSecretField beside the invoice label.
     */
    JTextField clientIdField;
    JPasswordField clientSecretField;
    JCheckBox rememberCheckBox;

    private JPanel panel;
    private JLabel emailLabel;
    private JLabel invoiceLabel;
    private JButton okButton;
    private JButton cancelButton;

    public SettingsDialog(Frame owner, boolean modal) {
        // Always modal, so setVisible(true) blocks the caller until OK or Cancel hides it.
        super(owner, true);
        // Each new dialog replaces the static reference, so close hides the most recently
        // constructed one even if an older one is still showing.
        current = this;
        panel = new JPanel();
        emailLabel = new JLabel();
        invoiceLabel = new JLabel();
        clientIdField = new JTextField();
        clientSecretField = new JPasswordField();
        rememberCheckBox = new JCheckBox();
        okButton = new JButton();
        cancelButton = new JButton();

        // There is no title bar, so OK and Cancel are the only ways to close it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        // setUndecorated is only allowed while the dialog is not displayable, so it must stay
        // before pack and setVisible.
        setUndecorated(true);
        setResizable(false);

        panel.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));

        emailLabel.setText("MellaNor Registered Email");
        invoiceLabel.setText("MellaNor Invoice ID");
        clientIdField.setColumns(24);
        clientSecretField.setColumns(24);
        rememberCheckBox.setText("Remember");
        okButton.setText("OK");
        okButton.addActionListener(new SettingsDialogOkListener(this));
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new OwnerActionListener(this));

        // Horizontally: labels in one column and the stretchable fields in the next; below them
        // Remember at the left, then a flexible gap pushing Cancel and OK, 18 px apart, to the
        // right edge.
        GroupLayout panelLayout = new GroupLayout(panel);
        panel.setLayout(panelLayout);
        panelLayout.setHorizontalGroup(
                panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(panelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(panelLayout.createSequentialGroup()
                                                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(emailLabel)
                                                        .addComponent(invoiceLabel))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(clientIdField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(clientSecretField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                        .addGroup(panelLayout.createSequentialGroup()
                                                .addComponent(rememberCheckBox)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(cancelButton)
                                                .addGap(18, 18, 18)
                                                .addComponent(okButton)))
                                .addContainerGap())
        );
        // Vertically: each label shares a baseline with its field, and a fixed 18 px gap separates
        // the second field from the button row.
        panelLayout.setVerticalGroup(
                panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(panelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(emailLabel)
                                        .addComponent(clientIdField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(invoiceLabel)
                                        .addComponent(clientSecretField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(rememberCheckBox)
                                        .addComponent(cancelButton)
                                        .addComponent(okButton))
                                .addContainerGap())
        );

        // The bevelled panel fills the content pane in both directions.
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
    }

    /**
     * Fills the controls from email and password, ticks Remember when an email is stored, sizes
     * the dialog and centres it on the owner.
     */
    void initialize() {
        // The texts are loaded before pack so the preferred size reflects them, and centring comes
        // last because setLocationRelativeTo uses the packed size.
        clientIdField.setText(email);
        clientSecretField.setText(password);
        // Remember starts ticked exactly when email is non-empty: "" leaves it clear, any other
        // string ticks it; a null email would throw NullPointerException here.
        rememberCheckBox.setSelected(!email.isEmpty());
        pack();
        setLocationRelativeTo(getOwner());
    }

    /**
     * Hides the open dialog; accepted stays false.
     */
    static void close() {
        // current is null until the first SettingsDialog is built, so calling close before then
        // throws NullPointerException.
        current.setVisible(false);
    }
}
