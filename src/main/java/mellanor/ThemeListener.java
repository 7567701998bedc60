package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener attached to the dialog's theme combo box.
 */
final class ThemeListener implements ActionListener {
   private OptionsDialog dialog;

   ThemeListener(OptionsDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      OptionsDialog dialog = this.dialog;
   }
}
