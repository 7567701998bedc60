/*
 * Applies a batch of pending event changes to the calendar service off the Swing event thread and
 * reports back to the main window. doInBackground walks the first itemCount wrappers in order and,
 * for each one, deletes or updates it and then copies or moves it as its flags say. It publishes a
 * running success count that process passes to the shared progress dialog. Log lines and table
 * changes from the loop are posted with invokeLater. When the work ends, done hides the dialog,
 * refilters and re-enables the table, logs totals from the dialog and resets it for the next run.
 */
package mellanor;

import ca.odell.glazedlists.swing.DefaultEventTableModel;

import com.google.api.client.util.DateTime;
import com.google.api.services.calendar.model.Event;
import com.google.api.services.calendar.model.EventDateTime;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Performs the background sync operation for the events panel.
 * The worker deletes, updates, moves, and copies events while
 * streaming progress updates back to the event panel UI.
 */
final class EventSyncWorker extends SwingWorker {

    /**
     * Window whose log, table, counters and preferences the worker reads and updates.
     */
    private MainWindow eventPanel;
    /**
     * Number of entries of items to process; items must hold at least this many EventWrapper
     * entries, or items.get fails.
     */
    private int itemCount;
    private List items;

    EventSyncWorker(MainWindow eventPanel, int itemCount, List items) {
        this.eventPanel = eventPanel;
        this.itemCount = itemCount;
        this.items = items;
    }

    /**
     * Hides the sync progress dialog, reapplies filters, re-enables
     * the event table, logs a summary and resets the progress dialog.
     */
    @Override
    public final void done() {
        // SwingWorker runs done on the event thread once doInBackground returns or the worker is
        // cancelled.
        MainWindow.syncProgressDialog.setVisible(false);
        eventPanel.applyFilters();
        // The non-short-circuit & means refreshCounters runs on every call, even when previewMode
        // is false; togglePreview is called only when that count is zero and preview is on.
        if ((eventPanel.refreshCounters() == 0) & eventPanel.previewMode) eventPanel.togglePreview();
        eventPanel.eventTable.setEnabled(true);
        MellaNor.offlineMode = false;
        eventPanel.logArea.append("Completed sync for " + MellaNor.primaryCalendarId + ". " + MainWindow.syncProgressDialog.syncedCount + " synced, " + MainWindow.syncProgressDialog.errorCount + " errors\n");
        // The counters are cleared only after the summary line has read them, so the next sync
        // starts at zero; the message background is reset to fully transparent white (alpha 0).
        MainWindow.syncProgressDialog.errorCount = 0;
        MainWindow.syncProgressDialog.syncedCount = 0;
        MainWindow.syncProgressDialog.messageLabel.setText("");
        MainWindow.syncProgressDialog.waitLabel.setText("Please Wait...");
        MainWindow.syncProgressDialog.messageLabel.setBackground(new Color(255, 255, 255, 0));
    }

    /**
     * Receives the latest synced-item count from the worker thread
     * and updates the visible sync progress label.
     */
    @Override
    protected final void process(List chunks) {
        // Several publish calls can arrive merged into one chunk list, so only the last and
        // highest count is shown; publish(3), publish(4) and publish(5) merged show 5.
        MainWindow.syncProgressDialog.updateProgress((Integer) chunks.get(chunks.size() - 1));
    }

    /**
     * Iterates through the given items and applies
     * delete, update, move, and copy operations in the background.
     */
    @Override
    public final Object doInBackground() {
        // Counts wrappers with at least one successful operation. An update followed by a copy
        // counts once: the update adds 1 and sets updated, so the copy adds nothing.
        int syncCount = 0;
        boolean debugMode = MellaNor.debugMode;
        for (int index = 0; index < itemCount; index++) {
            // Cancellation is checked only between items, so an item already started runs all its
            // operations.
            if (isCancelled()) break;
            boolean updated = false;
            // The value published is the count before this item is handled.
            publish(syncCount);
            final EventWrapper wrapper = (EventWrapper) items.get(index);
            // Marked and not yet deleted means delete; this skips the update branch, but the copy and
            // move checks below still run for the wrapper.
            if (wrapper.markedForDeletion && !wrapper.deletedOnServer) {
                String deleteStatus;
                // deleteEvent returns null on success and an error text otherwise, which goes into
                // the log line.
                if ((deleteStatus = CalendarService.deleteEvent(wrapper)) == null) {
                    wrapper.setMarkedForDeletion(false);
                    wrapper.deletedOnServer = true;
                    syncCount++;
                    SwingUtilities.invokeLater(() -> {
                        eventPanel.logArea.append("Deleted '" + wrapper.event.getSummary() + "' on " + wrapper.startText + "\n");
                    });
                } else {
                    SwingUtilities.invokeLater(() -> {
                        eventPanel.logArea.append("Error deleting '" + wrapper.event.getSummary() + "' on " + wrapper.startText + " - " + deleteStatus + "\n");
                    });
                }
            } else if (wrapper.modified) {
                Event event = wrapper.event;
                // All-day events keep their bounds in getDate and timed events in getDateTime; a
                // non-null start date picks the all-day path.
                DateTime startDate = event.getStart().getDate();
                DateTime endDate = event.getEnd().getDate();
                boolean allDay = startDate != null;
                if (!allDay) {
                    startDate = event.getStart().getDateTime();
                    endDate = event.getEnd().getDateTime();
                }
                // Timed events are rewritten with explicit time zones before the update
                if (!allDay) {
                    // Timed bounds are rebuilt from their millisecond values in the event's own
                    // zone, or in the JVM default zone when none is set. An unrecognised zone name
                    // resolves to GMT in TimeZone.getTimeZone, so "GMT" is then written back as
                    // the zone ID. When tz1 is null the new start keeps a null zone name.
                    Date s1 = new Date(startDate.getValue());
                    Date e1 = new Date(endDate.getValue());
                    String tz1 = event.getStart().getTimeZone();
                    String tz2 = event.getEnd().getTimeZone();
                    TimeZone startZone = (tz1 != null) ? TimeZone.getTimeZone(tz1) : TimeZone.getDefault();
                    TimeZone endZone = (tz2 != null) ? TimeZone.getTimeZone(tz2) : TimeZone.getDefault();
                    startDate = new DateTime(s1, startZone);
                    endDate = new DateTime(e1, endZone);
                    event.setStart(new EventDateTime().setDateTime(startDate).setTimeZone(tz1));
                    event.setEnd(new EventDateTime().setDateTime(endDate).setTimeZone(tz2));
                    if (tz1 != null) event.getStart().setTimeZone(startZone.getID());
                    if (tz2 != null) event.getEnd().setTimeZone(endZone.getID());
                }
                Event result;
                // updateEvent returns the event as stored on the server, or null on failure.
                if ((result = CalendarService.updateEvent(wrapper.calendarId, wrapper.event.getId(), wrapper.event)) != null) {
                    SwingUtilities.invokeLater(() -> {
                        eventPanel.logArea.append("Updated '" + wrapper.event.getSummary() + "' on " + wrapper.startText + "\n");
                    });
                    // Conference data, hangout link and sequence are taken from the server copy
                    // before resetSaved receives the event.
                    wrapper.applyConference(result.getConferenceData());
                    wrapper.event.setHangoutLink(result.getHangoutLink());
                    wrapper.resetSaved(wrapper.event.setSequence(result.getSequence()));
                    syncCount++;
                    // The window's edit counter is incremented from the worker thread, not from
                    // the event thread.
                    eventPanel.editedCount++;
                    updated = true;
                } else {
                    SwingUtilities.invokeLater(() -> {
                        eventPanel.logArea.append("Error updating '" + wrapper.event.getSummary() + "' on " + wrapper.startText + "\n");
                    });
                    updated = false;
                }
            }
            // A copy runs when pendingCopy is set, or when pendingMove is set and the calendar
            // is read-only; pendingMove alone falls through to a move.
            if (wrapper.pendingCopy || ((wrapper.pendingMove && wrapper.readOnlyCalendar))) {
                final Event addedEvent;
                // The guest options default to false for copyGuests and true for moveGuests when
                // the preferences hold no value.
                if ((addedEvent = CalendarService.copyOrMoveEvent(wrapper, "copy", eventPanel.preferences.getBoolean("copyGuests", false), eventPanel.preferences.getBoolean("moveGuests", true))) != null) {
                    // Clearing the pending flags and the interval and shift settings stops the
                    // next sync from copying this wrapper again.
                    wrapper.pendingCopy = false;
                    wrapper.pendingMove = false;
                    eventPanel.copiedCount++;
                    wrapper.intervalMinutes = 0;
                    wrapper.intervalHours = 0;
                    wrapper.intervalDays = 0;
                    wrapper.intervalWeeks = 0;
                    wrapper.intervalMonths = 0;
                    wrapper.setShiftEvents(Boolean.FALSE);
                    wrapper.byInterval = false;
                    if (!updated) syncCount++;
                    SwingUtilities.invokeLater(() -> {
                        // The copy becomes a separate row: a new wrapper for the destination
                        // calendar is added to the visible and loaded lists, and the table is told
                        // its data changed.
                        EventWrapper newWrapper = new EventWrapper(wrapper.destinationCalendarId, addedEvent, Boolean.FALSE);
                        CalendarService.getVisibleEvents().add(newWrapper);
                        CalendarService.addLoadedEvent(newWrapper);
                        ((DefaultEventTableModel) eventPanel.eventTable.getModel()).fireTableDataChanged();
                        eventPanel.logArea.append("Copied: '" + wrapper.event.getSummary() + "' on " + wrapper.startText + "\n");
                    });
                } else {
                    SwingUtilities.invokeLater(() -> {
                        eventPanel.logArea.append("Error copying '" + wrapper.event.getSummary() + "' on " + wrapper.startText + "\n");
                    });
                }
            } else {
                // Reached only when no copy applies, so a move needs pendingMove set on a calendar
                // that is not read-only.
                if (wrapper.pendingMove) {
                    final Event movedEvent;
                    if ((movedEvent = CalendarService.copyOrMoveEvent(wrapper, "move", eventPanel.preferences.getBoolean("copyGuests", false), eventPanel.preferences.getBoolean("moveGuests", true))) != null) {
                        wrapper.pendingMove = false;
                        wrapper.pendingCopy = false;
                        wrapper.intervalMinutes = 0;
                        wrapper.intervalHours = 0;
                        wrapper.intervalDays = 0;
                        wrapper.intervalWeeks = 0;
                        wrapper.intervalMonths = 0;
                        wrapper.setShiftEvents(Boolean.FALSE);
                        wrapper.byInterval = false;
                        SwingUtilities.invokeLater(() -> {
                            // Looks up the destination calendar's display name; if several entries
                            // match, the last one wins, and the name stays empty if none matches.
                            String calName = "";
                            String filterValue = wrapper.destinationCalendarId;
                            for (CalendarInfo rec : CalendarService.getCalendars()) {
                                if (rec.calendarId.equals(filterValue)) calName = rec.calendarName;
                            }
                            // A move updates the existing row in place rather than adding one. The
                            // log line below still shows the old start text, and the temporary
                            // wrapper only supplies the new formatted start and end texts.
                            wrapper.event = movedEvent;
                            wrapper.calendarId = filterValue;
                            wrapper.calendarName = calName;
                            wrapper.applyConference(movedEvent.getConferenceData());
                            wrapper.resetSaved(movedEvent);
                            eventPanel.logArea.append("Moved: '" + wrapper.event.getSummary() + "' on " + wrapper.startText + "\n");
                            EventWrapper movedWrapper = new EventWrapper(filterValue, movedEvent, Boolean.FALSE);
                            wrapper.startText = movedWrapper.startText;
                            wrapper.endText = movedWrapper.endText;
                        });
                        // These increments run on the worker thread right after the row update is
                        // queued, before it runs.
                        eventPanel.movedCount++;
                        if (!updated) syncCount++;
                    } else {
                        SwingUtilities.invokeLater(() -> {
                            eventPanel.logArea.append("Error moving '" + wrapper.event.getSummary() + "' on " + wrapper.startText + "\n");
                        });
                    }
                }
            }
        }
        // The result value is never read; done works only from shared state.
        return null;
    }
}
