package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the dialog's Remove Filters on Preview checkbox.
 */
final class RemoveFiltersListener implements ActionListener {
   private SettingsDialog2 dialog;

   RemoveFiltersListener(SettingsDialog2 dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      SettingsDialog2 dialog = this.dialog;
   }
}
