/*
 * Writes fixed values straight into the options dialog's package-visible controls: every checkbox,
 * the theme box and both spinners. Preferences are not touched here, so the values only take
 * effect if the dialog is later saved.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets the options dialog's controls to the UserSettings defaults, except the licence and
 * preferred calendar; nothing is saved until Save.
 */
final class ResetListener implements ActionListener {

    private OptionsDialog dialog;

    ResetListener(OptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Eight match options are selected; the calendar match is the one left cleared.
        dialog.matchTitles.setSelected(true);
        dialog.matchDescriptions.setSelected(true);
        dialog.matchLocations.setSelected(true);
        dialog.matchStartDates.setSelected(true);
        dialog.matchGuestsModify.setSelected(true);
        dialog.matchRepeatRule.setSelected(true);
        dialog.matchBusy.setSelected(true);
        dialog.matchPrivacy.setSelected(true);
        dialog.matchCalendar.setSelected(false);
        dialog.showWarnings.setSelected(true);
        dialog.showHints.setSelected(true);
        dialog.removeFiltersOnPreview.setSelected(true);
        dialog.usePopupEditors.setSelected(true);
        dialog.quitOnEventsClose.setSelected(false);
        dialog.disconnectOnQuit.setSelected(false);
        dialog.debugMode.setSelected(false);
        // Index 0 selects whatever theme is first in the box's list.
        dialog.themeBox.setSelectedIndex(0);
        // Autoboxed as Integer 13 and Double 1.3 before being handed to the spinners.
        dialog.fontSizeSpinner.setValue(13);
        dialog.rowHeightSpinner.setValue(1.3);
        dialog.addGuestsOnCopy.setSelected(false);
        dialog.addGuestsOnMove.setSelected(true);
    }
}
