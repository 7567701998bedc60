package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;

/**
 * Disconnects the current Google Calendar session and clears
 * all loaded calendar data from the main window.
 */
final class DisconnectListener implements ActionListener {

    private MellaNor toolkit;

    DisconnectListener(MellaNor toolkit) {
        this.toolkit = toolkit;
    }

    /**
     * Clears credentials, resets calendar lists, and updates UI state
     * when the user disconnects.
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        toolkit.setTitle("Not Connected");
        CalendarService.clearStore();
        CalendarService.clearCalendars();
        // The cast requires the calendar list to use a DefaultListModel; any other model throws
        // ClassCastException.
        DefaultListModel listModel = (DefaultListModel) toolkit.calendarList.getModel();
        listModel.removeAllElements();
        toolkit.groupComboModel.removeAllElements();
        // Afterwards only the connect button is enabled, and the group combo stays disabled until
        // new data is loaded.
        toolkit.groupCombo.setEnabled(false);
        toolkit.connectButton.setEnabled(true);
        toolkit.disconnectButton.setEnabled(false);
    }
}
