/*
 * Builds a borderless, fixed-size modal window with a large "Loading Calendars..." caption above a
 * progress bar that animates without a value. The constructor does all the work: it lays the label
 * and bar out in a raised-bevel panel, fills the content pane with that panel and sizes the window
 * with pack. The dialog has no button or handler of its own, so the code that shows it must also
 * hide or dispose it.
 */
package mellanor;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.LayoutStyle;
import javax.swing.border.SoftBevelBorder;

/**
 * A dialog box with a progress bar shown while calendars are loading
 *
 */
public final class CalendarLoadingDialog extends JDialog {
    private JPanel panel;
    private JLabel messageLabel;
    private JProgressBar progressBar;

    public CalendarLoadingDialog(final MellaNor parent, boolean modal) {
        // Passing true makes the dialog modal, with the given window as owner, so a
        // setVisible(true) call blocks until the dialog is hidden.
        super(parent, true);

        panel = new JPanel();
        messageLabel = new JLabel();
        progressBar = new JProgressBar();

        // With no title bar and the close request ignored, the user has no way to dismiss the
        // window.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setUndecorated(true);
        setResizable(false);

        panel.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        panel.setOpaque(false);

        // Derives a font five points larger than the label's default, keeping its family and
        // style.
        messageLabel.setFont(messageLabel.getFont().deriveFont(messageLabel.getFont().getSize() + 5f));
        messageLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        messageLabel.setText("Loading Calendars...");

        GroupLayout panelLayout = new GroupLayout(panel);
        panel.setLayout(panelLayout);
        // Label and bar share one stretchable column between container gaps; the bar's preferred
        // width of 277 plus the gaps gives the packed width unless the label is wider.
        panelLayout.setHorizontalGroup(
                panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, panelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(panelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                        .addComponent(messageLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(progressBar, GroupLayout.DEFAULT_SIZE, 277, Short.MAX_VALUE))
                                .addContainerGap())
        );
        // A fixed 84-pixel gap comes first, then the label, then a gap of 89 that can grow, then
        // the bar at its preferred height.
        panelLayout.setVerticalGroup(
                panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(panelLayout.createSequentialGroup()
                                .addGap(84, 84, 84)
                                .addComponent(messageLabel)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 89, Short.MAX_VALUE)
                                .addComponent(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(panel, javax.swing.GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(panel, javax.swing.GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();

        // Indeterminate mode animates the bar continuously, so no value or range ever has to be
        // set.
        progressBar.setIndeterminate(true);
    }
}
