package mellanor;

/**
 * Saves the column and window state of the events panel.
 */
final class SaveWindowStateTask implements Runnable {

    private MainWindow eventPanel;

    SaveWindowStateTask(MainWindow eventPanel) {
        this.eventPanel = eventPanel;
    }

    /**
     * Saves column and window state for the events table.
     */
    @Override
    public final void run() {
        // Column state is saved before window state, once for each run.
        eventPanel.saveColumnState();
        eventPanel.saveWindowState();
    }
}
