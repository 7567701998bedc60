/*
 * Background worker that expands recurring events, chosen by row index, into their separate
 * instances through the Google Calendar API. While it runs in the background, it walks the indices
 * and publishes progress. For each row with recurrence text, it pages through the instances,
 * adding the non-cancelled ones to results and the series itself to fetched. When done runs on the
 * event thread, it logs the tally. Unless the work was cancelled, it swaps each fetched series for
 * its instances in CalendarService and then refreshes the table, filters and counters. Both lists
 * belong to the caller and are filled in place.
 */
package mellanor;

import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.swing.DefaultEventTableModel;

import com.google.api.services.calendar.Calendar;
import com.google.api.services.calendar.model.Event;
import com.google.api.services.calendar.model.Events;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

final class InstanceLoader extends SwingWorker {

    private MainWindow frame;
    /**
     * Positions in the main window's filtered list, resolved against filter from the background
     * thread.
     */
    private int[] indices;
    private ArrayList results;
    private ArrayList fetched;

    private FilterList filter;
    /**
     * Number of rows that had recurrence text, whether or not their fetch succeeded; done logs
     * this value.
     */
    private int count = 0;

    InstanceLoader(MainWindow frame, int[] indices, ArrayList results, ArrayList fetched) {
        this.frame = frame;
        this.indices = indices;
        this.results = results;
        this.fetched = fetched;

        filter = frame.filteredEvents;
    }

    private Integer loadInstances() {

        int progress = 0;

        rows:
        for (int row : indices) {
            if (isCancelled()) break;

            // Progress is published before non-recurring rows are skipped, so every index moves
            // the dialog along; three indices publish 0, 1 and 2.
            publish(progress++);

            EventWrapper wrapper = (EventWrapper) filter.get(row);
            String recur = wrapper.getRecurrenceText();
            // Rows without recurrence text are not series, so they are neither counted nor
            // fetched.
            if (recur == null || recur.equals("")) continue;

            count++;

            String pageToken = null;
            // Marks where this series' instances start in results, so a failure can roll back only
            // those instances.
            int first = results.size();
            do {
                try {
                    Calendar.Events.Instances request =
                            CalendarService.service.events()
                                    .instances(wrapper.calendarId, wrapper.event.getId())
                                    .setPageToken(pageToken);

                    Events events = request.execute();
                    List<Event> items = events.getItems();

                    for (Event event : items) {
                        // Instances whose status is "cancelled", in any letter case, are left out
                        // of results.
                        if (!event.getStatus().equalsIgnoreCase("cancelled")) {
                            results.add(new EventWrapper(
                                    wrapper.calendarId, event, Boolean.FALSE));
                        }
                    }

                    pageToken = events.getNextPageToken();

                } catch (IOException e) {
                    SwingUtilities.invokeLater(() ->
                            frame.logArea.append("Error Fetching Instances: " +
                                    e + "\n"));
                    // The series is left whole: its instances read so far are dropped and it is
                    // not recorded as fetched.
                    results.subList(first, results.size()).clear();
                    // Jumps to the next index and skips fetched.add, so this series stays in place
                    // in the collections.
                    continue rows;
                }
            } while (pageToken != null);

            fetched.add(wrapper);
        }

        return null;
    }

    @Override
    public final void done() {

        // Shows recurring rows against all requested rows, for example "Done: 2 / 5", where failed
        // series still count.
        frame.logArea.append("Done: " + String.valueOf(count) + " / " + indices.length + "\n");

        if (!isCancelled()) {
            // Each series is removed before its instances are added, so the series is replaced by
            // its instances in both the visible and loaded collections.
            for (EventWrapper fetchedEvent : (ArrayList<EventWrapper>) fetched) {
                CalendarService.removeVisibleEvent(fetchedEvent);
                CalendarService.removeLoadedEvent(fetchedEvent);
            }
            CalendarService.addVisibleEvents(results);
            CalendarService.addLoadedEvents(results);

            DefaultEventTableModel model =
                    (DefaultEventTableModel) frame.eventTable.getModel();
            model.fireTableDataChanged();
            frame.applyFilters();
            frame.refreshCounters();
        }

        // The dialog is closed and the table re-enabled on normal completion and on cancellation
        // alike.
        frame.progressDialog.dispose();
        frame.eventTable.setEnabled(true);
    }

    @Override
    protected final void process(java.util.List chunks) {
        // SwingWorker may merge several published values into one batch; only the latest is shown.
        int progress = (Integer) chunks.get(chunks.size() - 1);
        frame.progressDialog.updateProgress(progress);
    }

    @Override
    public final Object doInBackground() {
        return loadInstances();
    }
}
