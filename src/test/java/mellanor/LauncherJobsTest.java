/*
 * Runs the launcher's jobs from AppStarter, starting each test on a fresh launcher. Before each
 * test, every window is disposed and the stored sign-in and the package's preferences are cleared,
 * so tests share only the servers started once in standIns. A test presses buttons, answers the
 * SettingsDialog prompt with login and polls with Ui.until until the result shows.
 * EventsWindowJobsTest and LauncherRulesTest reuse login. System properties that point the program
 * at another URL are restored in finally blocks, so later tests reach the usual servers.
 */
package mellanor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.security.Permission;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The launcher's jobs, from the program's own start, against the stand-ins (page size 2, so the
 * calendar list and the events come in several pages).
 */
public class LauncherJobsTest {
    /**
     * Set again before each test, so no test sees a launcher left by another.
     */
    MellaNor launcher;

    @BeforeClass
    public static void standIns() throws Exception {
        // "2.19" is the version the update server reports, which
        // checkForUpdatesOffersANewerVersionOnly expects to be offered.
        StandIns.startAll("stubs/sample_data.json", 2, "2.19");
    }

    @Before
    public void start() throws Exception {
        // Disposes windows left by earlier tests, including events windows and dialogs, so that
        // Ui.window finds only the new launcher.
        for (Window w : Window.getWindows()) w.dispose();
        CalendarService.clearStore();
        // Clearing the node removes groups, column layout and options saved by earlier tests.
        Preferences.userNodeForPackage(MellaNor.class).clear();
        Ui.onEdt(new AppStarter());
        launcher = Ui.window(MellaNor.class);
    }

    /** Connect with the licence prompt answered as given; waits for the calendar list. */
    void connect(String email, String invoice) throws Exception {
        Ui.press(launcher, "Connect to Google Calendar...");
        login(email, invoice);
        // The sample data yields four calendars, and Disconnect becomes enabled only once the
        // connection is made.
        Ui.until("calendars", () -> launcher.calendarList.getModel().getSize() == 4 && launcher.disconnectButton.isEnabled());
    }

    static void login(String email, String invoice) throws Exception {
        SettingsDialog login = Ui.window(SettingsDialog.class);
        Ui.onEdt(() -> {
            // JPasswordField extends JTextField, so it is excluded here to reach the email field.
            Ui.all(login, JTextField.class, f -> !(f instanceof JPasswordField)).get(0).setText(email);
            Ui.all(login, JPasswordField.class, f -> true).get(0).setText(invoice);
        });
        Ui.press(login, "OK");
    }

    MainWindow fetch(int... calendars) throws Exception {
        Ui.onEdt(() -> launcher.calendarList.setSelectedIndices(calendars));
        Ui.press(launcher, "Fetch Events...");
        // Fetching asks for the sign-in again, answered with empty fields.
        login("", "");
        return Ui.window(MainWindow.class);
    }

    @Test
    public void startOnlineThenConnectAsTrialLoadsCalendarsAndSettings() throws Exception {
        assertTrue(launcher.connectButton.isEnabled());
        assertFalse(launcher.disconnectButton.isEnabled());
        connect("", "");
        assertEquals("owner@example.test", launcher.calendarList.getModel().getElementAt(0));
        assertEquals("Team (Team Projects)", launcher.calendarList.getModel().getElementAt(1));
        // The colour names and the time format come from the account's settings, loaded along with
        // the calendars.
        assertEquals(11, CalendarService.colorNames.size());
        assertFalse(CalendarService.use24HourTime);
        assertTrue(Ui.shows(launcher, "MellaNor Trial Version"));
        assertFalse(launcher.connectButton.isEnabled());
    }

    @Test
    public void licenceRefusalKeepsTheTrialLimits() throws Exception {
        connect("buyer@example.test", "INV-42");
        // A refused licence leaves the status "Demo" and keeps the trial-only controls disabled.
        assertEquals("Demo", MellaNor.getAccountStatus());
        assertTrue(Ui.shows(launcher, "MellaNor Trial Version"));
        assertFalse(launcher.singleEventsCheckBox.isEnabled());
        assertFalse(launcher.fromDatePicker.isEnabled());
    }

    @Test
    public void cancelledLoginDoesNotConnect() throws Exception {
        Ui.press(launcher, "Connect to Google Calendar...");
        Ui.press(Ui.window(SettingsDialog.class), "Cancel");
        Ui.until("prompt closed", () -> Ui.all(launcher, JDialog.class, d -> true).isEmpty());
        // The half-second pause gives any connect that was still running time to show up before
        // the asserts.
        Thread.sleep(500);
        assertEquals(0, launcher.calendarList.getModel().getSize());
        assertTrue(launcher.connectButton.isEnabled());
        // Cancelling before any sign-in leaves no store directory behind.
        assertFalse(CalendarService.STORE_DIR.exists());
    }

    @Test
    public void disconnectForgetsTheSignIn() throws Exception {
        connect("", "");
        assertTrue(CalendarService.STORE_DIR.exists());
        Ui.press(launcher, "Disconnect");
        Ui.until("disconnected", () -> launcher.connectButton.isEnabled());
        assertEquals(0, launcher.calendarList.getModel().getSize());
        // Disconnect deletes the store directory and empties the calendar list.
        assertFalse(CalendarService.STORE_DIR.exists());
    }

    @Test
    public void saveChooseAndRemoveAGroup() throws Exception {
        connect("", "");
        Ui.onEdt(() -> launcher.calendarList.setSelectedIndices(new int[] {1, 3}));
        Ui.press(launcher, "Save Group...");
        JDialog ask = Ui.window(JDialog.class);
        // The name field is waited for, since the dialog may be found before its field is added.
        Ui.until("name box", () -> !Ui.all(ask, JTextField.class, f -> true).isEmpty());
        Ui.onEdt(() -> Ui.all(ask, JTextField.class, f -> true).get(0).setText("Work"));
        Ui.press(ask, "OK");
        Ui.until("group saved", () -> "Work".equals(launcher.groupCombo.getSelectedItem()));
        Ui.onEdt(() -> launcher.calendarList.clearSelection());
        Ui.onEdt(() -> launcher.groupCombo.setSelectedItem("Work"));
        // Choosing the group again reselects the calendars saved in it, here indices 1 and 3.
        assertArrayEquals(new int[] {1, 3}, launcher.calendarList.getSelectedIndices());
        Ui.press(launcher, "Remove Group");
        Ui.until("group removed", () -> MellaNor.loadGroups().isEmpty());
        // With the last group gone, the combo falls back to its placeholder text.
        assertEquals("Save Group in File Menu", launcher.groupCombo.getSelectedItem());
    }

    @Test
    public void fetchOpensTheEventsWindowWithTheSelectedCalendars() throws Exception {
        connect("", "");
        MainWindow events = fetch(0, 1);
        // Calendars 0 and 1 hold 20 + 9 = 29 events.
        Ui.until("rows", () -> events.eventTable.getRowCount() == 29);
        assertEquals(29, CalendarService.getLoadedEvents().size());
        for (Object w : CalendarService.getLoadedEvents()) {
            String cal = ((EventWrapper) w).calendarId;
            assertTrue(cal, cal.equals("owner@example.test") || cal.equals("team@group.example.test"));
        }
        // The launcher hides once the events window opens.
        assertFalse(launcher.isShowing());
    }

    @Test
    public void cancelledFetchStaysOnTheLauncher() throws Exception {
        connect("", "");
        // The Google stand-in is paused, so the download waits until Cancel; the online check
        // goes to the update stand-in meanwhile.
        System.setProperty("mellanor.onlineUrl", StandIns.updates);
        Process google = StandIns.processes.get(0);
        // SIGSTOP freezes the first server process, so the download hangs until Cancel; this needs
        // a Unix kill command.
        new ProcessBuilder("kill", "-STOP", String.valueOf(google.pid())).start().waitFor();
        try {
            Ui.onEdt(() -> launcher.calendarList.setSelectedIndices(new int[] {0}));
            Ui.press(launcher, "Fetch Events...");
            login("", "");
            Ui.press(Ui.window(EventLoadingDialog.class), "Cancel");
            Ui.until("cancel shown", () -> Ui.shows(launcher, "The Download was cancelled"));
            assertTrue(launcher.isShowing());
        } finally {
            // The process is resumed and the URL put back even if an assert fails, so later tests
            // are not left with a frozen server.
            new ProcessBuilder("kill", "-CONT", String.valueOf(google.pid())).start().waitFor();
            System.setProperty("mellanor.onlineUrl", StandIns.google);
        }
    }

    @Test
    public void optionsSaveCancelAndReset() throws Exception {
        Ui.press(launcher, "Options..");
        OptionsDialog options = Ui.window(OptionsDialog.class);
        Ui.onEdt(() -> {
            options.fontSizeSpinner.setValue(15);
            options.themeBox.setSelectedIndex(7);
        });
        Ui.press(options, "Save");
        // The value is polled because Save may write the preferences after the press returns;
        // theme 7 gives the FlatLaf Dark look.
        Ui.until("saved", () -> MellaNor.prefs.getInt("fontsize", 0) == 15);
        assertEquals(15, MellaNor.fontSize);
        assertEquals("FlatLaf Dark", UIManager.getLookAndFeel().getName());

        Ui.press(launcher, "Options..");
        OptionsDialog again = Ui.window(OptionsDialog.class);
        Ui.onEdt(() -> again.fontSizeSpinner.setValue(17));
        Ui.press(again, "Cancel");
        Ui.until("closed", () -> !again.isShowing());
        // Cancel leaves the saved size at 15, not 17.
        assertEquals(15, MellaNor.prefs.getInt("fontsize", 0));

        Ui.press(launcher, "Options..");
        OptionsDialog reset = Ui.window(OptionsDialog.class);
        Ui.press(reset, "Reset All To Defaults");
        Ui.until("defaults shown", () -> Integer.valueOf(13).equals(reset.fontSizeSpinner.getValue()));
        // Reset All To Defaults only changes the dialog's fields; the stored size stays 15 until
        // Save writes 13 and theme 0.
        assertEquals(15, MellaNor.prefs.getInt("fontsize", 0));
        Ui.press(reset, "Save");
        Ui.until("defaults saved", () -> MellaNor.prefs.getInt("fontsize", 0) == 13 && MellaNor.prefs.getInt("theme", -1) == 0);
    }

    @Test
    public void resetEventsTableForgetsTheLayout() throws Exception {
        // Fake layout values let the test see that Reset Events Table removes both keys.
        MellaNor.prefs.put("columnWidths", "[100, 80]");
        MellaNor.prefs.put("hiddenColumns", "[1, 2]");
        Ui.press(launcher, "Reset Events Table");
        Ui.until("layout removed", () -> MellaNor.prefs.get("columnWidths", null) == null);
        assertEquals(null, MellaNor.prefs.get("hiddenColumns", null));
    }

    /** Turns System.exit into an exception that records the status. */
    static final class NoExit extends SecurityManager {
        /**
         * volatile because checkExit may run on another thread while the test thread polls this
         * field.
         */
        volatile Integer status;

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            this.status = status;
            // Throwing stops the JVM from exiting, so the test can continue after the program asks
            // to exit.
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    public void resetAllDataAndCloseAndExit() throws Exception {
        connect("", "");
        // A non-default value, so the assert below can see Reset All Data clear it back to the
        // default.
        MellaNor.prefs.putBoolean("showWarnings", false);
        NoExit noExit = new NoExit();
        System.setSecurityManager(noExit);
        try {
            Ui.press(launcher, "Reset All Data & Close");
            Ui.until("exit", () -> noExit.status != null);
            assertFalse(CalendarService.STORE_DIR.exists());
            assertTrue(MellaNor.prefs.getBoolean("showWarnings", true));
            // Cleared so the second wait sees only the status from Exit.
            noExit.status = null;
            Ui.press(launcher, "Exit");
            Ui.until("exit", () -> noExit.status != null);
            assertEquals(Integer.valueOf(0), noExit.status);
        } finally {
            System.setSecurityManager(null);
        }
    }

    @Test
    public void checkForUpdatesOffersANewerVersionOnly() throws Exception {
        Ui.press(launcher, "Check For Updates");
        UpdateNoticeDialog newer = Ui.window(UpdateNoticeDialog.class);
        assertTrue(Ui.shows(newer, "Please download the latest version 2.19"));
        Ui.press(newer, "Not Now");
        Ui.until("closed", () -> !newer.isShowing());

        // A second update server that reports 2.18 must bring up the no-new-version notice.
        String same = "http://127.0.0.1:" + StandIns.start("stubs/update_stub.py", "--version", "2.18") + "/version.php";
        System.setProperty("mellanor.updateUrl", same);
        try {
            Ui.press(launcher, "Check For Updates");
            UpdateNoticeDialog current = Ui.window(UpdateNoticeDialog.class);
            assertTrue(Ui.shows(current, "No new version available"));
            Ui.press(current, "OK");
        } finally {
            System.setProperty("mellanor.updateUrl", StandIns.updates);
        }
    }
}
