/*
 * Action listeners run on the Swing event thread, so the look and feel is swapped there: the theme
 * number is stored, FlatDarkLaf is installed, and then components and the frame's colours are
 * refreshed.
 */
package mellanor;

import com.formdev.flatlaf.FlatDarkLaf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.UIManager;

/**
 * Switches to the dark theme, saves it as the theme preference and updates all windows.
 */
final class DarkModeListener implements ActionListener {

    private MainWindow frame;

    DarkModeListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The preference is written before the switch is tried, so it changes even when
        // setLookAndFeel fails.
        MellaNor.getPrefs().putInt("theme", 7);
        try {
            UIManager.setLookAndFeel(new FlatDarkLaf());
        } catch (Exception ex) { System.err.println("Failed to initialize Dark LAF"); }
        AppActions.refreshLookAndFeel();
        // This is read only after the new look and feel is set, so the stored background matches
        // the dark theme.
        frame.defaultBackground = UIManager.getColor("ComboBox.background");
        frame.refreshCounters();
    }
}
