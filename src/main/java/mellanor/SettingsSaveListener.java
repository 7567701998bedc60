/*
 * Copies each control of the options dialog, field by field, into the dialog's own UserSettings
 * object, then notifies the registered listeners and disposes the dialog. The write happens in
 * place on dialog.settings, so the object every listener receives is the same one just changed.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Copies the options dialog's controls into its settings, tells the listeners and closes it.
 */
final class SettingsSaveListener implements ActionListener {

    private OptionsDialog dialog;

    SettingsSaveListener(OptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        UserSettings s = dialog.settings;
        s.dupeMatchTitle = dialog.matchTitles.isSelected();
        s.dupeMatchDescription = dialog.matchDescriptions.isSelected();
        s.dupeMatchLocation = dialog.matchLocations.isSelected();
        s.dupeMatchStart = dialog.matchStartDates.isSelected();
        s.dupeMatchGCM = dialog.matchGuestsModify.isSelected();
        s.dupeMatchRepeatRule = dialog.matchRepeatRule.isSelected();
        s.dupeMatchBusy = dialog.matchBusy.isSelected();
        s.dupeMatchPrivate = dialog.matchPrivacy.isSelected();
        s.dupeMatchCalendar = dialog.matchCalendar.isSelected();
        s.showWarnings = dialog.showWarnings.isSelected();
        s.showHints = dialog.showHints.isSelected();
        s.closeEventsQuits = dialog.quitOnEventsClose.isSelected();
        s.previewResetsFilters = dialog.removeFiltersOnPreview.isSelected();
        s.disconnectOnQuit = dialog.disconnectOnQuit.isSelected();
        s.htmlDescription = dialog.usePopupEditors.isSelected();
        s.debugMode = dialog.debugMode.isSelected();
        s.theme = dialog.themeBox.getSelectedIndex();
        // The casts assume the spinners hold Integer and Double values; a spinner model with
        // another number type throws ClassCastException here.
        s.fontSize = (Integer) dialog.fontSizeSpinner.getValue();
        s.rowHeight = (Double) dialog.rowHeightSpinner.getValue();
        s.gctEmail = dialog.registeredEmail.getText().trim();
        // getPassword returns a char array, turned into a String and trimmed like the email, so "
        // abc " is stored as "abc".
        s.password = new String(dialog.invoiceId.getPassword()).trim();
        s.copyGuests = dialog.addGuestsOnCopy.isSelected();
        s.moveGuests = dialog.addGuestsOnMove.isSelected();
        // The selected index is used directly on calendarIds, so the box items and that list must
        // be in the same order.
        int i = dialog.preferredCalendarBox.getSelectedIndex();
        // The box is empty before the first fetch.
        if (i >= 0) {
            s.preferredCalendarId = (String) dialog.calendarIds.get(i);
        }
        // Every element of listeners must be a SettingsListener, or the cast throws
        // ClassCastException at that element and the dialog stays open.
        for (Object listener : dialog.listeners) {
            ((SettingsListener) listener).settingsChanged(dialog.settings);
        }
        dialog.dispose();
    }
}
