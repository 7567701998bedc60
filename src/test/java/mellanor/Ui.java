/*
 * Drives Swing windows from a test thread by searching component trees for controls with given
 * text. until polls a condition every 100 ms, up to 300 times (about 30 seconds), then fails with
 * an AssertionError naming what it waited for; window relies on it. Searches recurse through
 * containers and menus, and presses are queued on the event thread without waiting, so a click
 * that opens a modal dialog leaves the caller free to wait for it.
 */
package mellanor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Drives the program's windows as a user would: finds controls by their text and presses them on
 * the event thread, waits for windows and conditions.
 */
final class Ui {

    static void until(String what, BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            if (condition.getAsBoolean()) return;
            Thread.sleep(100);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * The lambda cannot assign a local, so the match goes into a list; the first showing window of
     * the type in Window.getWindows() order wins.
     */
    static <T extends Window> T window(Class<T> type) throws Exception {
        List<T> found = new ArrayList<>();
        until(type.getSimpleName(), () -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    found.add(type.cast(w));
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    static <T extends Component> List<T> all(Component root, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<>();
        // Depth-first: a parent is listed before its descendants, so get(0) callers get the
        // outermost match.
        if (type.isInstance(root) && test.test(type.cast(root))) found.add(type.cast(root));
        // A JMenu keeps its items in its popup, not as children, so getMenuComponents reaches
        // them; non-containers end the recursion.
        Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents()
                : root instanceof Container ? ((Container) root).getComponents() : new Component[0];
        for (Component child : children) found.addAll(all(child, type, test));
        return found;
    }

    static AbstractButton button(Component root, String text) {
        List<AbstractButton> found = all(root, AbstractButton.class, b -> text.equals(b.getText()));
        if (found.isEmpty()) throw new AssertionError("no control '" + text + "'");
        return found.get(0);
    }

    /** Presses the control later on the event thread, since it may open a modal dialog. */
    static void press(Component root, String text) {
        AbstractButton b = button(root, text);
        SwingUtilities.invokeLater(b::doClick);
    }

    static boolean shows(Component root, String text) {
        // Labels must match exactly, while text components need only contain the text.
        return !all(root, Component.class, c -> c.isShowing()
                && (c instanceof JLabel && text.equals(((JLabel) c).getText())
                || c instanceof JTextComponent && ((JTextComponent) c).getText().contains(text))).isEmpty();
    }

    static void onEdt(Runnable r) throws Exception {
        // Unlike press, this blocks until r has run; calling it from the event thread itself
        // throws an Error.
        SwingUtilities.invokeAndWait(r);
    }
}
