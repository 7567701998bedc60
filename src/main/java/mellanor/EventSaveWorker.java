package mellanor;

import ca.odell.glazedlists.swing.DefaultEventTableModel;

import com.google.api.client.util.Data;
import com.google.api.client.util.DateTime;
import com.google.api.services.calendar.model.Calendar;
import com.google.api.services.calendar.model.ConferenceData;
import com.google.api.services.calendar.model.ConferenceSolutionKey;
import com.google.api.services.calendar.model.CreateConferenceRequest;
import com.google.api.services.calendar.model.Event;
import com.google.api.services.calendar.model.EventAttendee;
import com.google.api.services.calendar.model.EventDateTime;
import com.google.api.services.calendar.model.EventReminder;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

// Performs the event save on a background thread so the UI stays responsive.
// Handles both create and edit flows, then updates shared state and refreshes the GUI.
final class EventSaveWorker extends SwingWorker {
    private ProgressDialog progressDialog;
    private boolean keepOpen;
    private EventForm form;

    EventSaveWorker(EventForm form, ProgressDialog progressDialog, boolean keepOpen) {
        this.form           = form;
        this.progressDialog = progressDialog;
        this.keepOpen       = keepOpen;
    }

    /**
     * Returns {EventWrapper, status} on success or {null, error message} on failure; done() relies
     * on this two-slot shape.
     */
    private Object[] buildEvent() {
        // Resolve the display name the user picked back to a calendar ID
        String chosenCalendarId = "primary";
        // The combo shows calendar descriptions cut to 50 characters, so each description is cut
        // the same way before comparing. If several match, the last one wins; if none match,
        // "primary" is used.
        for (CalendarInfo r : CalendarService.getCalendars()) {
            String rOwner = r.calendarName.length() > 50 ? r.calendarName.substring(0, 50) : r.calendarName;
            if (rOwner.equals(form.calendarCombo.getSelectedItem())) {
                chosenCalendarId = r.calendarId;
            }
        }

        Event   event       = new Event();
        Date    startDate   = form.startDatePicker.getDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String  startDateStr = sdf.format(startDate);
        DateTime startTime, endTime;
        EventDateTime start, end;

        // A missing end date means single-day event
        Date endDate = form.endDatePicker.getDate() != null ? form.endDatePicker.getDate() : startDate;

        // All-day events use date-only values, and the end date sent is exclusive: an event ending
        // on the 5th is sent with end date the 6th.
        if (form.allDayCheckBox.isSelected()) {
            // Advance the end date by one day
            form.calendar.setTime(new Date(endDate.getTime()));
            form.calendar.add(java.util.Calendar.DATE, 1);
            String endDateStr = sdf.format(form.calendar.getTime());
            startTime = new DateTime(startDateStr);
            endTime   = new DateTime(endDateStr);
            start = new EventDateTime().setDate(startTime);
            end   = new EventDateTime().setDate(endTime);
            // Clear the timed fields for an all-day event
            start.setDateTime(Data.NULL_DATE_TIME);
            end.setDateTime(Data.NULL_DATE_TIME);
        } else {
            String endDateStr  = sdf.format(endDate);
            String startTimeStr = form.normalizeTime(form.startTimeCombo.getSelectedItem().toString());
            String endTimeStr   = form.normalizeTime(form.endTimeCombo.getSelectedItem().toString());

            // Work out the UTC offset for the primary calendar's time zone at the start date
            String tzName = TimeZone.getDefault().getID();
            try {
                Calendar cal = CalendarService.service.calendars().get("primary").execute();
                tzName = cal.getTimeZone();
            } catch (IOException e) { /* keep default JVM tz */ }
            // Both start and end use the offset in force at the start date and time, even if a
            // daylight-saving change falls in between.
            int offsetSeconds = ZoneId.of(tzName).getRules()
                    .getOffset(java.time.LocalDateTime.parse(startDateStr + "T" + startTimeStr)).getTotalSeconds();
            int offsetHours   = offsetSeconds / 3600;
            // Worked example for -19800 s (UTC-5:30): hours = -19800/3600 = -5 (truncated toward
            // zero), minutes = abs(-330) % 60 = 30. The format gives "-05:30"; zero gives
            // "+00:00".
            int offsetMinutes = Math.abs(offsetSeconds / 60) % 60;
            String offsetStr  = String.format("%+03d:%02d", offsetHours, offsetMinutes);

            startTime = new DateTime(startDateStr + "T" + startTimeStr + ":00" + offsetStr);
            endTime   = new DateTime(endDateStr   + "T" + endTimeStr   + ":00" + offsetStr);
            start = new EventDateTime().setDateTime(startTime).setTimeZone(tzName);
            end   = new EventDateTime().setDateTime(endTime).setTimeZone(tzName);
            // Clear the date-only fields for a timed event
            start.setDate(Data.NULL_DATE_TIME);
            end.setDate(Data.NULL_DATE_TIME);
        }

        // Reject events where the end is before the start
        if (endTime.getValue() < startTime.getValue()) {
            return new Object[]{null, "The End Time must be later than the Start Time\n\n"
                    + "Please adjust the  dates or times to correct this before you create the event"};
        }

        event.setStart(start);
        event.setEnd(end);
        event.setSummary(form.summaryField.getText());
        event.setDescription(form.descriptionField.getText());
        event.setLocation(form.locationField.getText());

        // Index 0 is "default"; every other entry must be a key of colorNames.
        if (form.colorCombo.getSelectedIndex() > 0) {
            event.setColorId(CalendarService.colorNames.get(form.colorCombo.getSelectedItem().toString()));
        } else {
            // "default" selected — clear any previously set colour
            event.setColorId(Data.NULL_STRING);
        }

        // Any selection other than "busy" makes the event transparent (free).
        String transparency = "busy".equals(form.busyCombo.getSelectedItem().toString())
                ? "opaque" : "transparent";
        event.setTransparency(transparency);

        event.setVisibility(form.visibilityCombo.getSelectedItem().toString());
        event.setGuestsCanModify(form.guestsModifyCheckBox.isSelected());
        event.setGuestsCanInviteOthers(form.guestsInviteCheckBox.isSelected());
        event.setGuestsCanSeeOtherGuests(form.guestsSeeCheckBox.isSelected());

        // All-day events get no reminders field, so an edit leaves their existing reminders
        // untouched.
        if (!form.allDayCheckBox.isSelected()) {
            // Reminders are only set for timed events
            List<EventReminder> reminderList = new ArrayList();
            reminderList = form.collectReminders();
            // Overrides are sent only when rows exist and the mode is neither "none" nor
            // "default". Otherwise overrides are nulled and useDefault is true only for "default".
            if (reminderList.size() > 0
                    && !form.reminderCombo.getSelectedItem().toString().equals("none")
                    && !form.reminderCombo.getSelectedItem().toString().equals("default")) {
                event.setReminders(new Event.Reminders()
                        .setUseDefault(false)
                        .setOverrides(reminderList));
            } else {
                boolean useDefault = form.reminderCombo.getSelectedItem().toString().equals("default");
                event.setReminders(new Event.Reminders()
                        .setUseDefault(useDefault)
                        .setOverrides((List<EventReminder>) Data.nullOf(ArrayList.class)));
            }
        }

        // Map combo indices to the values the Google API expects
        String sendUpdatesValue = "none";
        switch (form.sendUpdatesCombo.getSelectedIndex()) {
            case 0: sendUpdatesValue = "all";          break;
            case 1: sendUpdatesValue = "externalOnly"; break;
            case 2: sendUpdatesValue = "none";         break;
            default:                                   break;
        }

        // An event without attendees starts from an empty list, so typed guests are added to it.
        if (form.editing) {
            // Diff the guest list: drop removed attendees and add only new ones
            List<String> newAttendees = EventForm.parseEmails(form.attendeesField.getText().toLowerCase());
            List<EventAttendee> attendeesToSave = form.eventWrapper.event.clone().getAttendees();
            if (attendeesToSave != null) {
                for (EventAttendee attendee : form.eventWrapper.event.getAttendees()) {
                    if (!newAttendees.contains(attendee.getEmail())) {
                        attendeesToSave.remove(attendee);
                    } else {
                        // Already present, so it must not be added again below
                        newAttendees.remove(attendee.getEmail());
                    }
                }
            } else {
                attendeesToSave = new ArrayList<>();
            }
            for (String str : newAttendees) {
                attendeesToSave.add(new EventAttendee().setEmail(str));
            }
            event.setAttendees(attendeesToSave);
        } else {
            List<String> attendeeEmailList = EventForm.parseEmails(form.attendeesField.getText());
            List<EventAttendee> attendees = new ArrayList();
            attendeeEmailList.forEach(e -> {
                attendees.add(new EventAttendee().setEmail(e));
            });
            event.setAttendees(attendees);
        }

        // Add a Google Meet conference, or explicitly remove an existing one if unchecked
        if (!form.editing && form.conferenceCheckBox.isSelected()
                || form.editing && form.eventWrapper.event.getConferenceData() == null && form.conferenceCheckBox.isSelected()) {
            ConferenceSolutionKey conSolKey  = new ConferenceSolutionKey();
            conSolKey.setType("hangoutsMeet");
            CreateConferenceRequest ccRequest = new CreateConferenceRequest();
            ccRequest.setRequestId("yes");
            ccRequest.setConferenceSolutionKey(conSolKey);
            ConferenceData conferenceData = new ConferenceData();
            conferenceData.setCreateRequest(ccRequest);
            event.setConferenceData(conferenceData);
        } else if (form.editing && !form.conferenceCheckBox.isSelected()) {
            // Data.nullOf sends an explicit null so the patch removes the conference.
            event.setConferenceData(Data.nullOf(ConferenceData.class));
        }

        // Translate the recurrence combo selection into the RRULE format the API expects
        List<String> recurrence = new ArrayList();
        switch (form.recurrenceCombo.getSelectedIndex()) {
            case 1:
                recurrence.add("RRULE:FREQ=DAILY");
                break;
            case 2:
                recurrence.add("RRULE:FREQ=WEEKLY");
                break;
            case 3:
                recurrence.add("RRULE:FREQ=MONTHLY");
                break;
            case 4:
                recurrence.add("RRULE:FREQ=YEARLY");
                break;
            case 5:
                String rRule = "RRULE:" + form.buildRRule();
                recurrence.add(rRule);
                break;
            case 6:
                if (form.rruleField.getText().length() > 0) {
                    recurrence.add("RRULE:" + form.rruleField.getText());
                }
                break;
            default:
                break;
        }
        // With no rule, recurrence is not sent at all, so an edit keeps the existing recurrence.
        if (recurrence.size() > 0) {
            event.setRecurrence(recurrence);
        }

        // Send the create or update API call; return [null, errorMsg] on IOException
        Event rEvent   = null;
        Event moveEvent = null;
        try {
            if (form.editing) {
                // conferenceDataVersion(1) is required for the API to act on conferenceData;
                // without it, create and remove requests are ignored.
                rEvent = CalendarService.service.events().patch(
                        form.eventWrapper.calendarId, form.eventWrapper.event.getId(), event)
                        .setSupportsAttachments(true)
                        .setSendUpdates(sendUpdatesValue)
                        .setConferenceDataVersion(1)
                        .execute();
                // If the calendar changed, issue a separate move call
                if (!chosenCalendarId.equals(form.eventWrapper.calendarId)) {
                    moveEvent = CalendarService.service.events().move(
                            form.eventWrapper.calendarId,
                            form.eventWrapper.event.getId(),
                            chosenCalendarId)
                            .setSendUpdates(sendUpdatesValue)
                            .execute();
                }
                // Re-fetch the event from its new calendar after a move
                if (moveEvent != null) {
                    rEvent = CalendarService.service.events().get(
                            chosenCalendarId, form.eventWrapper.event.getId()).execute();
                    EventWrapper rWrapper = new EventWrapper(chosenCalendarId, rEvent, false);
                    return new Object[]{rWrapper, "edited & moved"};
                } else {
                    EventWrapper rWrapper = new EventWrapper(form.eventWrapper.calendarId, rEvent, false);
                    return new Object[]{rWrapper, "edited"};
                }
            } else {
                rEvent = CalendarService.service.events().insert(chosenCalendarId, event)
                        .setSupportsAttachments(true)
                        .setSendUpdates(sendUpdatesValue)
                        .setConferenceDataVersion(1)
                        .execute();
            }
        } catch (IOException e) {
            return new Object[]{null, e.getMessage()};
        }
        // Reached only on the create path, since both edit branches return inside the try.
        if (rEvent != null) {
            EventWrapper rWrapper = new EventWrapper(chosenCalendarId, rEvent, false);
            return new Object[]{rWrapper, "created"};
        }

        return new Object[]{null, null};
    }

    // Called on the EDT once the background work finishes; closes the dialog and updates the UI
    @Override
    public final void done() {
        progressDialog.dispose();
        EventWrapper rWrapper = null;
        String status = null;
        try {
            // An ExecutionException also leaves status null, so the error shown carries no
            // message.
            rWrapper = (EventWrapper) ((Object[]) get())[0];
            status   = (String) ((Object[]) get())[1];
        } catch (InterruptedException | ExecutionException ex) {
            // rWrapper stays null and the error path below runs
        }
        // A null wrapper means the save failed; show the error and leave the form open
        if (rWrapper == null) {
            form.showError(status);
            form.summaryField.requestFocus();
            return;
        }
        form.mainWindow.logArea.append("Event " + status + ": '"
                + rWrapper.event.getSummary() + "' on "
                + rWrapper.startText + "\n");
        if (form.editing) {
            // Copy the saved values into the existing wrapper
            String calendarName = "";
            String calendarId   = rWrapper.calendarId;
            for (CalendarInfo r : CalendarService.getCalendars()) {
                if (r.calendarId.equals(calendarId)) {
                    calendarName = r.calendarName;
                }
            }
            // Updates the wrapper already shown in the table in place, instead of adding a new
            // row.
            form.eventWrapper.event        = rWrapper.event;
            form.eventWrapper.calendarId   = calendarId;
            form.eventWrapper.calendarName = calendarName;
            form.eventWrapper.startText    = rWrapper.startText;
            form.eventWrapper.endText      = rWrapper.endText;
            form.eventWrapper.applyConference(rWrapper.event.getConferenceData());
            form.eventWrapper.resetSaved(rWrapper.event);
            form.mainWindow.applyFilters();
            form.mainWindow.refreshCounters();
            // Hide the form later on the EDT
            SwingUtilities.invokeLater(() -> {
                form.setVisible(false);
            });
        } else {
            // New event — add it to the table and store, then close or stay open
            CalendarService.getVisibleEvents().add(rWrapper);
            CalendarService.addLoadedEvent(rWrapper);
            DefaultEventTableModel model = (DefaultEventTableModel) form.mainWindow.eventTable.getModel();
            model.fireTableDataChanged();
            form.mainWindow.applyFilters();
            form.mainWindow.refreshCounters();
            form.createdCount++;
            // Keep the form open for the next entry and clear the summary
            if (keepOpen) {
                form.statusLabel.setText(form.createdCount + " created");
                form.summaryField.setText("");
                form.summaryField.requestFocus();
            } else {
                SwingUtilities.invokeLater(() -> {
                    form.setVisible(false);
                });
            }
        }

    }

    @Override
    public final Object doInBackground() {
        return buildEvent();
    }

}
