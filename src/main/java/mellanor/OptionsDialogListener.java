package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OptionsDialogListener implements ActionListener
{
    private MellaNor toolkit;

    OptionsDialogListener(MellaNor transferRef) {toolkit = transferRef;};

    /**
     * The listener must be added before setVisible, because the modal dialog blocks until it is
     * closed. Settings are loaded from the current preferences.
     */
    @Override public final void actionPerformed(ActionEvent e)
    {
        ResultChangeAdapter adapter = new ResultChangeAdapter(toolkit); // listen for values provided by dialog
        final OptionsDialog dialog = new OptionsDialog(toolkit, true); // init the modal settings dialog

        dialog.setSettings(new UserSettings(MellaNor.prefs)); // load user settings into transfer object for passing to dialog
        dialog.addListener(adapter); // add listener for values provided by dialog
        dialog.setLocationRelativeTo(toolkit);
        dialog.setVisible(true);
    };
};
