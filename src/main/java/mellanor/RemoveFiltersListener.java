package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the dialog's Remove Filters on Preview checkbox.
 */
final class RemoveFiltersListener implements ActionListener {
   private OptionsDialog dialog;

   RemoveFiltersListener(OptionsDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      OptionsDialog dialog = this.dialog;
   }
}
