/*
 * Builds a fixed-size, undecorated modal window with a large centred message label above an
 * indeterminate progress bar, inside a raised bevel panel. All set-up happens in the constructor:
 * components are created, styled, laid out with two nested GroupLayouts, sized by pack and centred
 * on the owner. Nothing in the dialog can close it, so whoever shows it must hide or dispose it.
 */
package mellanor;

import java.awt.Dialog;
import java.awt.Window;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.LayoutStyle;
import javax.swing.border.SoftBevelBorder;

/**
 * A dialog with an animated progress bar shown while an event is saved, in the style of
 * CalendarLoadingDialog. EventSaveWorker disposes it when the save ends.
 */
public final class ProgressDialog extends JDialog {
    private JPanel panel;
    private JLabel messageLabel;
    private JProgressBar progressBar;

    public ProgressDialog(Window owner, boolean modal) {
        // JDialog has no (Window, boolean) constructor; APPLICATION_MODAL is what modal true
        // means for a Frame or Dialog owner. The dialog is always modal.
        super(owner, Dialog.ModalityType.APPLICATION_MODAL);

        panel = new JPanel();
        messageLabel = new JLabel();
        progressBar = new JProgressBar();

        // Only code can hide it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        // With no title bar and closing disabled, the user has no control that hides the dialog.
        setUndecorated(true);
        setResizable(false);

        panel.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        // Non-opaque, so the panel does not paint its own background behind the label and bar.
        panel.setOpaque(false);

        // Enlarges the label's current font by five points; for example, a 12-point font becomes
        // 17-point.
        messageLabel.setFont(messageLabel.getFont().deriveFont(messageLabel.getFont().getSize() + 5f));
        messageLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        messageLabel.setText("Saving Event...");

        GroupLayout panelLayout = new GroupLayout(panel);
        panel.setLayout(panelLayout);
        // Label and bar share one stretchable column between container gaps; the bar asks for 277
        // pixels, which sets the column's preferred width unless the label is wider.
        panelLayout.setHorizontalGroup(
                panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, panelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(messageLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(progressBar, GroupLayout.DEFAULT_SIZE, 277, Short.MAX_VALUE))
                                .addContainerGap())
        );
        // Vertically: an 84-pixel top gap, the label, a gap that prefers 89 pixels and may grow,
        // then the bar at its own preferred height.
        panelLayout.setVerticalGroup(
                panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(panelLayout.createSequentialGroup()
                                .addGap(84, 84, 84)
                                .addComponent(messageLabel)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 89, Short.MAX_VALUE)
                                .addComponent(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );

        // The bevelled panel fills the content pane in both directions.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(panel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(panel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // pack must come before centring, because setLocationRelativeTo uses the dialog's size.
        pack();
        // Centred on the owner, since the caller shows it without placing it.
        setLocationRelativeTo(owner);

        // Indeterminate mode animates with no value to update.
        progressBar.setIndeterminate(true);
    }
}
