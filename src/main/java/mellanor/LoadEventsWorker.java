/*
 * Runs CalendarService.loadEvents and then SettingsStore.saveAll off the event dispatch thread;
 * done then re-enables the toolkit, disables connect, enables disconnect and calls
 * onDownloadComplete.
 */
package mellanor;

import javax.swing.SwingWorker;

final class LoadEventsWorker extends SwingWorker
{
    private MellaNor toolkit;

    LoadEventsWorker(MellaNor transferRef) {toolkit = transferRef;};

    @Override public final void done()
    {
        toolkit.setEnabled(true);
        toolkit.connectButton.setEnabled(false);
        toolkit.disconnectButton.setEnabled(true);

        toolkit.onDownloadComplete();
    };

    @Override public final Object doInBackground()
    {
        CalendarService.loadEvents();
        SettingsStore.saveAll();

        return null;
    };
};
