/*
 * Builds a borderless modal window with a Cancel button, a large "Loading Events..." caption and
 * an animated progress bar, tied to the worker that loads the events. Pressing Cancel runs
 * EventLoadingCancelListener, which reads and writes this dialog's package-visible fields: it sets
 * cancelled, hides the window and cancels the worker. The code that opened the dialog can then
 * check cancelled to tell a cancel from a normal close. The constructor does all the layout and
 * sizing before the dialog is shown.
 */
package mellanor;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingWorker;
import javax.swing.border.SoftBevelBorder;

/**
 * A dialog box with a progress bar shown while events are loading
 *
 */
public final class EventLoadingDialog extends JDialog {
    private JPanel panel;
    private JLabel messageLabel;
    private JProgressBar progressBar;
    /**
     * Held so the cancel listener can stop it; the constructor only accepts a LoadEventsWorker.
     */
    final SwingWorker worker;
    /**
     * Starts false and is set to true by the cancel listener; it is public so the opener can read
     * it once the modal call returns.
     */
    public boolean cancelled = false;
    private JButton cancelButton;

    public EventLoadingDialog(final MellaNor parent, boolean modal, final LoadEventsWorker worker) {
        super(parent, true);
        this.worker = worker;

        panel = new JPanel();
        messageLabel = new JLabel();
        progressBar = new JProgressBar();
        cancelButton = new JButton();

        // With no title bar and the close request ignored, the Cancel button is the only control
        // the user has.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setIconImage(null);
        setUndecorated(true);
        setResizable(false);

        panel.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        panel.setOpaque(false);

        messageLabel.setFont(messageLabel.getFont().deriveFont(messageLabel.getFont().getSize() + 5f));
        messageLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        messageLabel.setText("Loading Events...");

        cancelButton.setText("Cancel");
        // The listener keeps this dialog so it can reach the cancelled flag and the worker field.
        cancelButton.addActionListener(new EventLoadingCancelListener(this));

        GroupLayout panelLayout = new GroupLayout(panel);
        panel.setLayout(panelLayout);
        // Label and bar stretch across one column; the button sits in a row whose leading gap has
        // zero minimum and can grow, which pushes it to the right edge.
        panelLayout.setHorizontalGroup(
                panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(panelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(panelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(messageLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(progressBar, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 277, Short.MAX_VALUE)
                                        .addGroup(GroupLayout.Alignment.TRAILING, panelLayout.createSequentialGroup()
                                                .addGap(0, 0, Short.MAX_VALUE)
                                                .addComponent(cancelButton)))
                                .addContainerGap())
        );
        // From the top: container gap, Cancel button, a fixed 46-pixel gap, the caption, a gap of
        // 89 that can grow, then the bar at its preferred height.
        panelLayout.setVerticalGroup(
                panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(panelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(cancelButton)
                                .addGap(46, 46, 46)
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

        // Indeterminate mode keeps the bar animating without ever setting a value.
        progressBar.setIndeterminate(true);
    }

}
