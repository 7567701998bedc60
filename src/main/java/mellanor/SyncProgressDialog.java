/*
 * Shows a borderless modal window while pending changes are saved, with a progress bar ranged from
 * 0 to the number of changes and a label reporting done, total and errors. The worker it receives
 * is kept only so Stop can cancel it; the user cannot close the window otherwise. Progress arrives
 * through updateProgress, which also records the synced count, while errorCount is raised
 * elsewhere and only reaches the label at the next progress update.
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
 * A modal progress dialog for saving changes to Google Calendar, with a counted bar and a Stop
 * button that asks the sync worker to end early. EventSyncWorker hides it when the sync ends;
 * CalendarService adds to errorCount.
 */
public final class SyncProgressDialog extends JDialog {
    private JButton stopButton;
    private JPanel panel;
    JLabel messageLabel;
    JLabel waitLabel;
    private JProgressBar progressBar;
    private JLabel progressLabel;
    /**
     * Cancelled by StopSyncListener.
     */
    final SwingWorker worker;
    /**
     * The number of pending changes; it is also the progress bar maximum.
     */
    private final int total;
    /**
     * Raised outside this class; a new value shows in the label only when updateProgress next
     * runs.
     */
    int errorCount = 0;
    /**
     * Mirrors the last value passed to updateProgress; neither the bar nor the label is read back
     * for it.
     */
    int syncedCount = 0;

    /**
     * total is final, so the bar's range is fixed at construction and cannot follow a change in
     * the number of pending items.
     */
    public SyncProgressDialog(MainWindow parent, boolean modal, EventSyncWorker worker, int total) {
        super(parent, true);
        // Stored only so it can be cancelled; the dialog never starts or runs the worker itself.
        this.worker = worker;
        this.total = total;

        panel = new JPanel();
        messageLabel = new JLabel();
        waitLabel = new JLabel();
        progressBar = new JProgressBar();
        stopButton = new JButton();
        progressLabel = new JLabel();

        // The window cannot be closed directly; Stop is the only control.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setUndecorated(true);
        setResizable(false);

        panel.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        panel.setOpaque(false);

        // The headline is drawn 5 points larger than the label's default font, e.g. 12 pt becomes
        // 17 pt.
        messageLabel.setFont(messageLabel.getFont().deriveFont(messageLabel.getFont().getSize() + 5f));
        messageLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        messageLabel.setText("Saving Changes to Google Calendar...");

        waitLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        waitLabel.setText("Please Wait...");

        stopButton.setText("Stop");
        stopButton.addActionListener(new StopSyncListener(this));

        // Placeholder text shown until the first updateProgress call.
        progressLabel.setText("Done / Total");

        GroupLayout panelLayout = new GroupLayout(panel);
        panel.setLayout(panelLayout);
        // Headline, wait text and bar stretch to the panel width, the bar preferring 277 px; the
        // counter label sits at the left of a row whose flexible gap pushes Stop to the right.
        panelLayout.setHorizontalGroup(
                panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(panelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(messageLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(waitLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(progressBar, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 277, Short.MAX_VALUE)
                                        .addGroup(GroupLayout.Alignment.TRAILING, panelLayout.createSequentialGroup()
                                                .addComponent(progressLabel)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(stopButton)))
                                .addContainerGap())
        );
        // Vertically: a fixed 70 px top gap, the two texts, a stretchable gap of at least 45 px,
        // then the counter and Stop on one baseline, with the bar at the bottom.
        panelLayout.setVerticalGroup(
                panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(panelLayout.createSequentialGroup()
                                .addGap(70, 70, 70)
                                .addComponent(messageLabel)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(waitLabel)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 45, Short.MAX_VALUE)
                                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(stopButton)
                                        .addComponent(progressLabel))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The bevelled panel fills the content pane in both directions.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(panel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(panel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();

        // The bar counts changes rather than percent: with total 20 and 5 synced it is a quarter
        // full.
        progressBar.setMinimum(0);
        progressBar.setMaximum(total);
    }

    /**
     * value is the number of items synced so far, as published by EventSyncWorker. Call on the
     * event dispatch thread.
     */
    final void updateProgress(int value) {
        // For value 7, total 20 and errorCount 2 the label reads "7 / 20 (2 errors)"; the bar's
        // model clamps values outside 0 to total, but the label prints value as given.
        progressBar.setValue(value);
        syncedCount = value;
        progressLabel.setText(value + " / " + total + " (" + errorCount + " errors)");
    }
}
