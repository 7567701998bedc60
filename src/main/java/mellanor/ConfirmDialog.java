package mellanor;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.SoftBevelBorder;

/**
 * Modal, undecorated message box with one or two buttons. The OK button sets result and choice to
 * 1, the other button sets both to 0; either then disposes the dialog, so the caller reads them
 * after setVisible(true) returns. A null cancelText leaves only the OK button.
 */
class ConfirmDialog extends JDialog {
    int result = 0;
    int choice = 0;

    ConfirmDialog(Frame owner, String message, String okText, String cancelText) {
        // Always modal, so setVisible(true) blocks the caller until a button is pressed.
        super(owner, true);
        JPanel panel = new JPanel();
        JTextArea messageArea = new JTextArea(message);
        JButton okButton = new JButton(okText);

        // There is no title bar, so the buttons are the only way to close it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setUndecorated(true);
        setResizable(false);

        panel.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));

        messageArea.setEditable(false);
        messageArea.setLineWrap(true);
        messageArea.setWrapStyleWord(true);
        messageArea.setOpaque(false);
        // Giving the area a width before pack lets its preferred height follow the wrapped lines.
        messageArea.setSize(360, Short.MAX_VALUE);

        okButton.addActionListener(new ConfirmChoiceListener(this, 1));

        GroupLayout panelLayout = new GroupLayout(panel);
        panel.setLayout(panelLayout);
        GroupLayout.SequentialGroup buttonRow = panelLayout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE);
        GroupLayout.ParallelGroup buttonBaseline = panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE);
        if (cancelText != null) {
            JButton cancelButton = new JButton(cancelText);
            cancelButton.addActionListener(new ConfirmChoiceListener(this, 0));
            buttonRow.addComponent(cancelButton).addGap(18, 18, 18);
            buttonBaseline.addComponent(cancelButton);
        }
        buttonRow.addComponent(okButton);
        buttonBaseline.addComponent(okButton);
        panelLayout.setHorizontalGroup(
                panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(panelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(messageArea, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addGroup(buttonRow))
                                .addContainerGap())
        );
        panelLayout.setVerticalGroup(
                panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(panelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(messageArea, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addGroup(buttonBaseline)
                                .addContainerGap())
        );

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

        pack();
    }
}
