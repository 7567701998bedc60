/*
 * Applies the light FlatLaf theme when the action fires and brings the main window's colours up to
 * date.
 */
package mellanor;

import com.formdev.flatlaf.FlatLightLaf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.UIManager;

/**
 * Switches to the light theme, saves it as the theme preference and updates all windows.
 */
final class LightModeListener implements ActionListener {

    private MainWindow frame;

    LightModeListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Written before the switch, so the preference is kept even if setLookAndFeel fails.
        MellaNor.getPrefs().putInt("theme", 0);
        try {
            UIManager.setLookAndFeel(new FlatLightLaf());
        } catch (Exception ex) { System.err.println("Failed to initialize System LAF"); }
        AppActions.refreshLookAndFeel();
        // Read again after the switch because this colour comes from the theme just installed.
        frame.defaultBackground = UIManager.getColor("ComboBox.background");
        frame.refreshCounters();
    }
}
