/*
 * Builds a borderless modal window that counts progress while repeats are fetched, with a caption,
 * a "done / total" text, a Stop button and a bar running from 0 to total. The worker passed in is
 * kept so StopRepeatsListener can cancel it when Stop is pressed. Progress arrives through
 * updateProgress, which moves the bar, rewrites the count text and switches the caption once the
 * last item is reached. The dialog never hides itself, so closing it is left to the code that
 * shows it.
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

public final class RepeatFetchDialog extends JDialog {
    private JButton stopButton;
    private JPanel panel;
    private JLabel messageLabel;
    private JProgressBar progressBar;
    private JLabel progressLabel;
    /**
     * Package-visible so the stop listener can call cancel on it; it holds the InstanceLoader
     * passed to the constructor.
     */
    final SwingWorker worker;
    /**
     * Fixed for the dialog's life; it is both the bar's maximum and the right-hand number of the
     * count text.
     */
    private final int total;
    /**
     * Keeps the zero-based index from the latest updateProgress call.
     */
    private int done = 0;
    /**
     * Printed inside the count text on every update.
     */
    private int errorCount = 0;

    public RepeatFetchDialog(MainWindow parent, InstanceLoader worker, boolean modal, int total) {
        super(parent, true);
        this.worker = worker;
        this.total = total;

        panel = new JPanel();
        messageLabel = new JLabel();
        progressBar = new JProgressBar();
        stopButton = new JButton();
        progressLabel = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setUndecorated(true);
        setResizable(false);

        panel.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        panel.setOpaque(false);

        messageLabel.setFont(messageLabel.getFont().deriveFont(messageLabel.getFont().getSize() + 5f));
        messageLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        messageLabel.setText("Fetching Repeats....");

        stopButton.setText("Stop");
        stopButton.addActionListener(new StopRepeatsListener(this));

        // Placeholder text shown until the first updateProgress call replaces it.
        progressLabel.setText("Done / Total");

        GroupLayout panelLayout = new GroupLayout(panel);
        panel.setLayout(panelLayout);
        // Caption and bar stretch across one column; below them a row puts the count text on the
        // left and the Stop button on the right, split by a gap that can grow.
        panelLayout.setHorizontalGroup(
                panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(panelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(panelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(messageLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(progressBar, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 277, Short.MAX_VALUE)
                                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, panelLayout.createSequentialGroup()
                                                .addComponent(progressLabel)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(stopButton)))
                                .addContainerGap())
        );
        // From the top: a fixed 90-pixel gap, the caption, a gap of 45 that can grow, the count
        // text and button aligned on their baselines, then the bar.
        panelLayout.setVerticalGroup(
                panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(panelLayout.createSequentialGroup()
                                .addGap(90, 90, 90)
                                .addComponent(messageLabel)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 45, Short.MAX_VALUE)
                                .addGroup(panelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(stopButton)
                                        .addComponent(progressLabel))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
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

        progressBar.setMinimum(0);
        // The bar starts at value 0 within 0..total, so it shows empty until the first update.
        progressBar.setMaximum(total);
    }

    /**
     * value is the zero-based index of the item just handled, and the bar and the label show it
     * one-based. For example, with total 10 and value 9 the bar is full and the label reads
     * "10 / 10 (0 errors)". As with any Swing update, call this on the event dispatch thread.
     */
    public final void updateProgress(int value) {
        // The bar model clamps values above total, so an index of 12 with total 10 fills the bar
        // while the text still reads "13 / 10".
        progressBar.setValue(value + 1);
        progressLabel.setText(String.valueOf(value + 1) + " / " + total + " (" + String.valueOf(errorCount) + " errors)");
        // With total 3 the calls pass 0, 1 and 2, and only the last gives 2 + 1 == 3, so the
        // caption changes once.
        if (this.total == value + 1) {
            messageLabel.setText("Replacing Repeats...");
        }
        this.done = value;
    }
}
