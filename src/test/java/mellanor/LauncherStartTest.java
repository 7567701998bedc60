/*
 * Starts the program through main with the online check pointed at a port where nothing listens,
 * and checks the offline state of the launcher. launcher() polls the open frames every 100 ms, at
 * most 200 times, for a visible MellaNor. showsText searches the component tree recursively for a
 * JLabel with exactly that text.
 */
package mellanor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class LauncherStartTest {

    static MellaNor launcher() throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof MellaNor && f.isVisible()) return (MellaNor) f;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("launcher did not open");
    }

    static boolean showsText(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof JLabel && text.equals(((JLabel) child).getText())) return true;
            if (child instanceof Container && showsText((Container) child, text)) return true;
        }
        return false;
    }

    @Test
    public void startWithoutNetworkShowsOfflineState() throws Exception {
        // Nothing listens on the discard port, so the online check fails as it does with no network.
        System.setProperty("mellanor.onlineUrl", "http://127.0.0.1:9/");
        MellaNor.main(new String[0]);
        MellaNor frame = launcher();
        // The empty task runs after the UI updates queued during start, so the asserts see the
        // final state.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(frame.connectButton.isEnabled());
        assertFalse(frame.disconnectButton.isEnabled());
        assertTrue(showsText(frame.getContentPane(), "Please Check Your Internet Connection"));
        frame.dispose();
    }
}
