/*
 * Shows the start window, where the user connects to Google Calendar, picks calendars and a date
 * range, and starts an event download. The constructor runs in a fixed order: it loads preferences
 * and the look and feel, applies the font, builds the widgets, checks connectivity, then
 * authorizes and asks a licence server for the account status. Most gating hangs on the shared
 * static accountStatus string: only "Active" skips the login prompt and enables single-event
 * downloads. Calendar and event loading run on workers while modal dialogs block this window. Once
 * events arrive, onDownloadComplete hands over to MainWindow and disposes this frame.
 */
package mellanor;

import com.formdev.flatlaf.FlatDarculaLaf;
import com.formdev.flatlaf.FlatDarkLaf;
import com.formdev.flatlaf.FlatIntelliJLaf;
import com.formdev.flatlaf.FlatLightLaf;
import com.google.api.services.calendar.model.Calendar;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Image;
import java.awt.Taskbar;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.plaf.basic.SpinningCalendarHeaderHandler;

/**
 * This is the main application window
 * Connect to google calendar
 * Select date range and calendars to download events from
 */
public class MellaNor extends JFrame {
    /**
     * Gets a file handler only when debugMode is true at construction time.
     */
    private static Logger log = Logger.getLogger( MellaNor.class.getName() );
    /**
     * Created fresh for each calendar fetch in startFetchCalendars, and shown modally after the
     * worker starts.
     */
    CalendarLoadingDialog loadingDialog;
    /**
     * Created for each download in downloadEvents. onDownloadComplete reads its cancelled flag and
     * disposes it.
     */
    private EventLoadingDialog downloadDialog;

    /**
     * Assigned in the constructor, so every static helper that reads it, such as
     * clearEventsTableSettings or fetchAccountStatus, needs a MellaNor to have been constructed
     * first.
     */
    static Preferences prefs;
    /**
     * Holds the licence server reply or a local value: "Active", "Expired", "Cancelled", "Demo",
     * "Hold" or "0" each get their own text in updateStatusDisplay, and anything else, including
     * the empty string, is shown as a connection problem.
     */
    private static String accountStatus = "";
    /**
     * Copied from the checkbox at the start of each download, so later changes to the checkbox do
     * not change the running download's mode.
     */
    private static boolean singleEventDownload = false;
    public static boolean offlineMode = false;

    /**
     * Built last in the constructor and kept hidden until a download succeeds.
     */
    private final MainWindow mainWindow;

    public static String serverStatus;
    public static String userName;
    private static String calendarOwner;
    /**
     * Set by loadCalendarId and used as the events window title after a download.
     */
    public static String primaryCalendarId;
    boolean initialLoadPending = true;
    /**
     * Built from a string so the value is the exact decimal 2.18, with no binary rounding.
     */
    public static BigDecimal appVersion = new BigDecimal("2.18");
    private static boolean busyFlag = false;
    /**
     * Read from preferences in loadPreferences; the constructor checks it only once, so changing
     * it later does not attach or remove the log file.
     */
    public static boolean debugMode = false;
    // global font size, overwritten by preferences
    public static int fontSize = 13;
    // global row height, overwritten by preferences
    public static double rowHeight;
    /**
     * Gate for reconnect and onFetchEvents: set to true when the status is "Active", otherwise
     * taken from whether the login dialog was accepted.
     */
    private boolean authorized;    

    /**
     * One model instance, cleared and refilled on each refreshGroupList call and then set on
     * groupCombo again.
     */
    DefaultComboBoxModel groupComboModel = new DefaultComboBoxModel();

    private JMenuItem saveGroupItem;
    JComboBox groupCombo;
    JXDatePicker untilDatePicker;
    private JMenuItem exitItem;
    private JButton fetchButton;
    private JMenu fileMenu;
    JButton connectButton;
    JButton disconnectButton;
    JCheckBox singleEventsCheckBox;
    private JLabel warningLabel;
    private JLabel titleLabel;
    private JLabel fromLabel;
    private JLabel untilLabel;
    private JMenu editMenu;
    private JMenu helpMenu;
    private JMenuBar menuBar;
    private JMenuItem optionsItem;
    private JMenuItem websiteItem;
    private JMenuItem updatesItem;
    private JMenuItem removeGroupItem;
    private JMenuItem howToItem;
    private JMenuItem resetEventsItem;
    private JMenuItem resetAllItem;
    private JPanel contentPanel;
    private JPanel headerPanel;
    private JScrollPane calendarScroll;
    JList calendarList;
    JXDatePicker fromDatePicker;

    /**
     * Static, so the flag is shared by all code in the process and not tied to one window.
     */
    public static void setBusyFlag(boolean busyFlag) {
        MellaNor.busyFlag = busyFlag;
    }
    public static boolean isBusyFlag() {
        return busyFlag;
    }

    /**
     * initialize and show the app window
     *
     */
    public MellaNor() {
        // Must come before loadPreferences, which reads every setting from this node.
        prefs = Preferences.userNodeForPackage(MellaNor.class);
        // Runs before any widget exists, so the chosen look and feel and the loaded fontSize are
        // in place when buildUi creates the components.
        loadPreferences();

        // In debug mode, log records are appended to a text file in the user's home directory; if
        // the handler cannot be created, the app runs without it.
        if (debugMode) {
            FileHandler logFile = null;
            try {
                logFile = new FileHandler( System.getProperty("user.home") + "/mellanor.txt", true );
                logFile.setFormatter(new LogFormatter(this));
                log.addHandler( logFile );
            } catch( SecurityException | IOException ex ){
            }
        }

        // Makes the date pickers' month view use the SwingX spinning header, so month and year can
        // be stepped in the header.
        UIManager.put("CalendarHeaderHandler",
                SpinningCalendarHeaderHandler.class.getName());

        // Uses fontSize as loaded from preferences. It is applied to the UI defaults before
        // buildUi, so every component created afterwards picks up this font.
        FontUIResource uiFont = new FontUIResource("Arial MS Unicode", Font.PLAIN, fontSize);
        applyFont(uiFont);

        Image image;

        // for both mac & PC: set the properties and buildUI
        if (MellaNor.isMac()) {
            // On macOS the icon goes to the Taskbar API. Platforms that reject it only produce a
            // console message, and startup continues.
            image = new ImageIcon(getClass().getResource("/gcaltoolkitnew.png")).getImage();
            Taskbar taskbar = Taskbar.getTaskbar();
            try {
                taskbar.setIconImage(image);
            } catch (final UnsupportedOperationException e) {
                System.out.println("The os does not support: 'taskbar.setIconImage'");
            } catch (final SecurityException e) {
                System.out.println("There was a security exception for: 'taskbar.setIconImage'");
            }

            // use the macOS screen menu bar
            System.setProperty("apple.laf.useScreenMenuBar", "true");

            buildUi();
            exitItem.setVisible(false);
        } else {
            this.setIconImage(new ImageIcon(getClass().getResource("/gcaltoolkitnew.png")).getImage());
            buildUi();
            exitItem.setVisible(true);
        }

        // set network status; trigger initial network check

        if (!isOnline()) {
            connectButton.setEnabled(true);
            disconnectButton.setEnabled(false);
        }

        // Zoomable month views let the user click the header to move up to month or year
        // selection.
        fromDatePicker.getMonthView().setZoomable(true);
        untilDatePicker.getMonthView().setZoomable(true);
        fromDatePicker.setDate(new Date());
        // Default range runs from today to one month ahead; both pickers stay disabled here.
        untilDatePicker.setDate(CalendarService.addMonths(new Date(), 1));
        fromDatePicker.setEnabled(false);
        untilDatePicker.setEnabled(false);
        // The listeners get this window so they can read and correct the other picker when one
        // date changes.
        fromDatePicker.addActionListener(new FromDateClampListener(this));
        untilDatePicker.addActionListener(new EndDateAdjuster(this));
        calendarList.addMouseListener( new DoubleClickFetchListener( this ));

        boolean online;

        // Short-circuit order matters: authorize runs only when the network answered and the store
        // directory exists, and the result of isOnline is kept for the else branch to tell
        // "offline" from "not authorized".
        if (
            (online = isOnline()) &&
            CalendarService.STORE_DIR.exists() &&
            CalendarService.authorize()
        ) {
            // Status is fetched before the calendar fetch. startFetchCalendars blocks on its modal
            // dialog, so the button and checkbox updates below run only after that dialog closes.
            accountStatus = fetchAccountStatus();
            startFetchCalendars();
            if (accountStatus.equals("Active")) {
                singleEventsCheckBox.setEnabled(true);
            } else {
                singleEventsCheckBox.setEnabled(false);
            }
            connectButton.setEnabled(false);
            disconnectButton.setEnabled(true);
        } else {
            connectButton.setEnabled(true);
            disconnectButton.setEnabled(false);

            if (!online) {
                titleLabel.setText("Please Check Your Internet Connection");
                warningLabel.setText("Connect to the Internet, or Try Again Later...");
            }
        }

        fetchButton.requestFocus();

        // Created after the start window is fully set up, because MainWindow receives this frame.
        mainWindow = new MainWindow(this);
    }

    static String getAccountStatus() {
        return accountStatus;
    }

    static Preferences getPrefs() {
        return prefs;
    }

    /**
     * Probes the URL in the system property mellanor.onlineUrl, or the default. Any I/O failure,
     * including a connect timeout, counts as offline; the 5000 ms limit covers only connecting,
     * not reading the response.
     */
    private static boolean isOnline() {
        boolean connected = false;

        try {
            URL url = new URL(System.getProperty("mellanor.onlineUrl", "http://www.google.com"));
            HttpURLConnection urlConnect = (HttpURLConnection)url.openConnection();
            urlConnect.setConnectTimeout(5000);
            urlConnect.getContent();
            connected = true;
        } catch (SocketTimeoutException e) {
            connected = false;
        } catch (IOException e) {
            connected = false;
        }

        return connected;
    }

    public static boolean isMac() {
        // Case-sensitive substring test on os.name; a name containing "Mac" anywhere returns true.
        if (System.getProperty("os.name").indexOf("Mac") >= 0) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isWindows() {
        // Same substring test as isMac, looking for "Win".
        if (System.getProperty("os.name").indexOf("Win") >= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Load any preferences saved from a previous session
     *
     */
    private void loadPreferences() {
        // Every setting has a default, so a first run with empty preferences gives 13-point fonts,
        // row height 1.3, hints on and theme 0.
        debugMode = prefs.getBoolean("debugMode", false);
        // set global font size
        fontSize = prefs.getInt("fontsize", 13);
        // set global row height
        rowHeight = prefs.getDouble("rowHeight", 1.3D);

        // enable or disable tooltips
        if (!prefs.getBoolean("showHints", true)) {
            ToolTipManager.sharedInstance().setEnabled(false);
        } else {
            ToolTipManager.sharedInstance().setEnabled(true);
        }

        // get Theme/ setup the look and feel
        try {
            // Theme index from preferences: 0 FlatLaf light, 1 Metal default, 2 Metal Ocean, 3
            // Nimbus, 4 Motif, 5 Windows, 6 system, 7 FlatLaf dark, 8 FlatLaf IntelliJ, 9 FlatLaf
            // Darcula, anything else cross-platform. Cases 3 and 5 keep the current look and feel
            // when Nimbus is missing or the OS is not Windows.
            switch (prefs.getInt("theme", 0)) {
                case 0:
                    try {
                        UIManager.setLookAndFeel(new FlatLightLaf());
                    } catch (Exception e) { System.err.println("Failed to initialize System LAF"); }
                    break;
                case 1:
                    MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
                    UIManager.setLookAndFeel(new MetalLookAndFeel());
                    break;
                case 2:
                    MetalLookAndFeel.setCurrentTheme(new OceanTheme());
                    UIManager.setLookAndFeel(new MetalLookAndFeel());
                    break;
                case 3:
                    for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                        if ("Nimbus".equals(info.getName())) {
                            UIManager.setLookAndFeel(info.getClassName());
                            break;
                        }
                    }
                    break;
                case 4:
                    UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
                    break;
                case 5:
                    if (isWindows()) {
                        UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
                    }
                    break;
                case 6:
                    try {
                        UIManager.setLookAndFeel(
                            UIManager.getSystemLookAndFeelClassName());
                    } catch (Exception e) { System.err.println("Failed to initialize System LAF"); }
                    break;
                case 7:
                    try {
                        UIManager.setLookAndFeel(new FlatDarkLaf());
                    } catch (Exception e) { System.err.println("Failed to initialize Dark LAF"); }
                    break;
                case 8:
                    try {
                        UIManager.setLookAndFeel(new FlatIntelliJLaf());
                    } catch (Exception e) { System.err.println("Failed to initialize System LAF"); }
                    break;
                case 9:
                    try {
                        UIManager.setLookAndFeel(new FlatDarculaLaf());
                    } catch (Exception e) { System.err.println("Failed to initialize System LAF"); }
                    break;
                default:
                    UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
                    break;
            }
            // Re-skins widgets that already exist. On the first call from the constructor the
            // frame is still empty; calls from savePreferences restyle this window. A checked
            // exception from the switch skips both steps.
            SwingUtilities.updateComponentTreeUI(this.getRootPane());
            this.pack();
        } catch (ClassNotFoundException e) {
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        } catch (UnsupportedLookAndFeelException e) {
        }
    }

    private static String fetchAccountStatus() {
        // Sends the saved email and invoice as URL-encoded UTF-8 form fields, the same form
        // promptLogin builds.
        String payload = "userEmail=" + URLEncoder.encode(prefs.get("GCTEmail", ""), StandardCharsets.UTF_8)
                + "&userInvoice="+ URLEncoder.encode(prefs.get("Password", ""), StandardCharsets.UTF_8);
        String status = "Demo";

        // With either credential empty no request is made and the status stays "Demo".
        if (!prefs.get("GCTEmail", "").equals("") && !prefs.get("Password", "").equals("")) {
            status = sendRegistrationRequest(payload);
        }

        return(status);
    }

    /**
     * Builds the User interface and sets the root pane
     *
     */
    private void buildUi() {
        // Every component is created before any layout code, because the GroupLayout calls below
        // refer to all of them.
        contentPanel = new JPanel();
        connectButton = new JButton();
        headerPanel = new JPanel();
        titleLabel = new JLabel();
        calendarScroll = new JScrollPane();
        calendarList = new JList<>();
        fetchButton = new JButton();
        warningLabel = new JLabel();
        disconnectButton = new JButton();
        singleEventsCheckBox = new JCheckBox();
        untilDatePicker = new JXDatePicker();
        fromDatePicker = new JXDatePicker();
        fromLabel = new JLabel();
        untilLabel = new JLabel();
        groupCombo = new JComboBox();
        menuBar = new JMenuBar();
        fileMenu = new JMenu();
        saveGroupItem = new JMenuItem();
        removeGroupItem = new JMenuItem();
        exitItem = new JMenuItem();
        editMenu = new JMenu();
        optionsItem = new JMenuItem();
        helpMenu = new JMenu();
        websiteItem = new JMenuItem();
        howToItem = new JMenuItem();
        resetAllItem = new JMenuItem();
        resetEventsItem = new JMenuItem();
        updatesItem = new JMenuItem();

        // Closing the start window ends the application.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setTitle("MellaNor");
        setMinimumSize(new java.awt.Dimension(600, 401));
        contentPanel.setPreferredSize(new Dimension(600, 380));
        contentPanel.setSize(new Dimension(600, 380));

        connectButton.setText("Connect to Google Calendar...");
        connectButton.setToolTipText("Click to Authorize MellaNor Temporary Access to Google Calendar");
        connectButton.addActionListener(new ConnectListener(this));

        headerPanel.setOpaque(false);

        // Title font is 5 points larger than the look and feel's default label font.
        titleLabel.setFont(titleLabel.getFont().deriveFont(titleLabel.getFont().getSize()+5f));
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setText("MELLANOR");


        // The header stretches the title across the panel's width, with container gaps on both
        // sides and a 5-pixel gap above.
        GroupLayout headerPanelLayout = new GroupLayout(headerPanel);
        headerPanel.setLayout(headerPanelLayout);
        headerPanelLayout.setHorizontalGroup(
            headerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(headerPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(titleLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        headerPanelLayout.setVerticalGroup(
            headerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(headerPanelLayout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(titleLabel))
        );

        calendarScroll.setViewportView(calendarList);
        fetchButton.setText("Fetch Events...");
        fetchButton.setToolTipText("Click here to load all the events in the calendar(s) selected above");
        fetchButton.addActionListener(new FetchEventsListener(this));

        warningLabel.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.BOLD, 14)); // NOI18N
        // Warning text is bold and pure red, so it stands out from the themed labels.
        warningLabel.setForeground(new java.awt.Color(255, 0, 0));

        disconnectButton.setText("Disconnect");
        disconnectButton.setToolTipText("Click here to Disconnect from Google, and Deauthorize MellaNor");
        disconnectButton.addActionListener(new DisconnectListener(this));

        singleEventsCheckBox.setText("Download Date Range as Single Events");
        // Stays disabled until the account status is "Active".
        singleEventsCheckBox.setEnabled(false);
        singleEventsCheckBox.addActionListener(new SingleEventsToggleListener(this));

        fromLabel.setText("From");

        untilLabel.setText("Until");

        // Stays disabled until refreshGroupList finds at least one saved group.
        groupCombo.setEnabled(false);
        groupCombo.addActionListener(new CalendarGroupListener(this));


        // Horizontally: header, connect/disconnect row and calendar list span the width; below,
        // the date row, warning and checkbox sit left, and the fetch button and group combo are
        // stacked right with a stretchable gap of at least 169 between.
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(calendarScroll)
                    .addComponent(headerPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(contentPanelLayout.createSequentialGroup()
                        .addComponent(connectButton)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(disconnectButton))
                    .addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(warningLabel)
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                .addComponent(fromLabel)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(fromDatePicker, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(43, 43, 43)
                                .addComponent(untilLabel)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(untilDatePicker, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addComponent(singleEventsCheckBox))
                        .addPreferredGap(ComponentPlacement.RELATED, 169, Short.MAX_VALUE)
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(fetchButton, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                            .addComponent(groupCombo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    ))
                .addContainerGap())
        );
        // Vertically: header, buttons and the calendar list take the height; the list has
        // preferred height 187 and absorbs extra space; then the warning label; the date pickers
        // share a baseline with the fetch button.
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(headerPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(connectButton)
                    .addComponent(disconnectButton))
                .addGap(18, 18, 18)
                .addComponent(calendarScroll, GroupLayout.DEFAULT_SIZE, 187, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(warningLabel)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(contentPanelLayout.createSequentialGroup()
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(singleEventsCheckBox))
                    .addGroup(contentPanelLayout.createSequentialGroup()
                        .addGap(3, 3, 3)
                        .addComponent(groupCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(untilDatePicker, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(untilLabel))
                            .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(fromLabel)
                                .addComponent(fromDatePicker, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addComponent(fetchButton))))
                .addContainerGap())
        );

        fileMenu.setText("File");

        // Ctrl+S opens the save-group prompt.
        saveGroupItem.setAccelerator(KeyStroke.getKeyStroke(
            KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));
        saveGroupItem.setText("Save Group...");
        saveGroupItem.addActionListener(new SaveGroupListener(this));
        fileMenu.add(saveGroupItem);

        removeGroupItem.setText("Remove Group");

        removeGroupItem.addActionListener(new RemoveGroupListener(this));
        fileMenu.add(removeGroupItem);


        exitItem.setText("Exit");
        exitItem.addActionListener(new ExitApplicationListener(this));
        fileMenu.add(exitItem);

        menuBar.add(fileMenu);

        editMenu.setText("Edit");

        optionsItem.setText("Options..");
        optionsItem.addActionListener(new OptionsDialogListener(this));
        editMenu.add(optionsItem);

        menuBar.add(editMenu);

        helpMenu.setText("Help");

        websiteItem.setText("Website...");
        websiteItem.addActionListener(new WebsiteListener(this));
        helpMenu.add(websiteItem);

        howToItem.setText("How to Use MellaNor...");
        howToItem.addActionListener(new HowToUseListener(this));
        helpMenu.add(howToItem);

        resetAllItem.setText("Reset All Data & Close");
        resetAllItem.addActionListener(new ResetAllDataListener(this));
        helpMenu.add(resetAllItem);

        resetEventsItem.setText("Reset Events Table");
        resetEventsItem.addActionListener(new ResetEventsTableListener(this));
        helpMenu.add(resetEventsItem);

        updatesItem.setText("Check For Updates");
        updatesItem.addActionListener(new CheckUpdatesListener(this));
        helpMenu.add(updatesItem);

        menuBar.add(helpMenu);

        setJMenuBar(menuBar);

        // The content panel fills the frame, preferring 700 by 379.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(contentPanel, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(contentPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 379, Short.MAX_VALUE)
        );

        // Sizes the frame to the preferred sizes computed by the layouts.
        pack();        
    }

    /**
      * Initiate a reconnection with google
      *
      */
    void reconnect() {
        // Offline, the else branch clears the status; updateStatusDisplay then falls to its
        // default case and shows the connection message.
        if (isOnline()) {
            // Without an active account the login dialog runs first and may change accountStatus
            // and authorized.
            if (!"Active".equals(accountStatus)) {
                promptLogin();
            } else {
                authorized = true;
            }

            // Returning here skips updateStatusDisplay, so the labels keep their previous text.
            if (!authorized)
                return;

            try {
                // The result of authorize is not checked, and any Throwable from these steps is
                // swallowed before the status display is refreshed.
                CalendarService.authorize();
                calendarList.removeAll();

                // Blocks on the modal loading dialog until the calendar worker is done with it.
                startFetchCalendars();

                connectButton.setEnabled(false);
                disconnectButton.setEnabled(true);
            } catch (Throwable t) {
            }
        } else {
            connectButton.setEnabled(true);
            disconnectButton.setEnabled(false);
            accountStatus = "";
        }
        updateStatusDisplay();
    }

    /**
     * Updates the status display after all status flags have been updated
     */
    void updateStatusDisplay() {
        // Single-event downloads are offered only to "Active" accounts.
        if (accountStatus.equals("Active")) {
            singleEventsCheckBox.setEnabled(true);
        } else {
            singleEventsCheckBox.setEnabled(false);
        }

        // Example: a server reply of "Hold" gives a dark red "Account on Hold" title and a payment
        // message, while an empty or unexpected string lands in the default branch.
        switch ( accountStatus ) {
            case "Active":
                titleLabel.setForeground(null);
                titleLabel.setText("MellaNor Full Version");
                warningLabel.setText("");
                break;

            case "Expired":
                titleLabel.setForeground(Color.red.darker());
                titleLabel.setText("MellaNor Trial - Account Expired");
                warningLabel.setText("Please Renew Your Account on www.calendar-app.example");
                break;

           case "Cancelled":
                titleLabel.setForeground(Color.red.darker());
                titleLabel.setText("MellaNor Trial - Subscription Cancelled");
                warningLabel.setText("Please Renew Your Account on www.calendar-app.example");
                break;

           case "Demo":
                titleLabel.setForeground(Color.red.darker());
                titleLabel.setText("MellaNor Trial Version");
                warningLabel.setText("Please Backup Google Calendar Before Proceeding");
                break;

           case "Hold":
                titleLabel.setForeground(Color.red.darker());
                titleLabel.setText("MellaNor Trial - Account on Hold");
                warningLabel.setText("Please Check Payment Was Successful");
                break;

           case "0":
                titleLabel.setForeground(Color.red.darker());
                titleLabel.setText("MellaNor Trial - 500 Events Maximum");
                warningLabel.setText("Click 'Fetch Events....' to download the calendars selected above");
                break;

            default: // (network problems)
                titleLabel.setForeground(Color.red.darker());
                titleLabel.setText("Please Check Your Internet Connection");
                warningLabel.setText("Connect to the Internet, or Try Again Later...");
        }
    }

    private void startFetchCalendars() {
        // The dialog is created before the worker, which receives this window and can reach
        // loadingDialog through it.
        loadingDialog = new CalendarLoadingDialog(this, true);
        loadingDialog.setLocationRelativeTo(this);
        LoadCalendarsWorker worker = new LoadCalendarsWorker(this);
        // The worker must start first: setVisible on a modal dialog blocks this thread until the
        // dialog is hidden.
        worker.execute();
        loadingDialog.setVisible(true);
    }

    /**
     * Refresh the drop down with calendar groups
     *
     * @param groupName
     */
    void refreshGroupList(String groupName) {
        // Keys come from a HashMap, so groups are listed in hash order, not in the order they were
        // saved.
        Set s = loadGroups().entrySet();               
        // Move next key and value of HashMap by iterator
        Iterator it = s.iterator();
        
        // Index 0 is always a placeholder: a hint to save a group when none exist, otherwise
        // "Select Group"; real group names start at index 1.
        groupComboModel.removeAllElements();

        if (s.size() == 0) {
            groupComboModel.addElement("Save Group in File Menu");
            groupCombo.setEnabled(false);
        } else {
            groupComboModel.addElement("Select Group");
            groupCombo.setEnabled(true);
        }

        while(it.hasNext()) {
            Map.Entry m = (Map.Entry)it.next();           
            groupComboModel.addElement( m.getKey() );
        }

        groupCombo.setModel(groupComboModel);

        // Changing the selection fires the combo's action listener, so the chosen group's
        // calendars may be applied right away.
        if (groupName != null) {
            groupCombo.setSelectedItem(groupName);
        } else {
            groupCombo.setSelectedIndex(0);
        }
    }

    private void configureMainWindow() {        
        // Registers a settings listener on the events window and shares this preferences node with
        // it; downloadEvents calls this before each download.
        mainWindow.settingsListeners.add(new SettingsChangeAdapter(this));
        mainWindow.preferences = prefs;
    }

    /**
     * Fetch calendar events in the selected calendars and date range if the user is authorized
     *
     */
    void onFetchEvents() {
        // Same gate as reconnect: accounts that are not active must pass the login dialog before
        // anything downloads.
        if (!"Active".equals(accountStatus)) {
            promptLogin();
        } else {
            authorized = true;
        }

        if (!authorized)
            return;

        // With warnings on and single-event mode checked, the user must confirm in the warning
        // dialog; only a result of 1 continues, and any other result drops the request.
        if (
            prefs.getBoolean("showWarnings", true) &&
                singleEventsCheckBox.isSelected()
        ) {
            RepeatEventsWarningDialog warning = new RepeatEventsWarningDialog(new JFrame(), true);
            warning.setLocationRelativeTo(this);
            warning.setVisible(true);

            // check which action to trigger:
            if (warning.result == 1) {
                downloadEvents();
            }
        } else {
            downloadEvents();
        }
    }

    /**
     * Shows the download dialog, then loads data into the event Table
     *
     */
    private void downloadEvents() {
        // Disables the whole window for the download; each early-exit branch below enables it
        // again.
        setEnabled(false);

        if (isOnline()) {
            // check that at least one calendar is selected
            if (calendarList.getSelectedIndex() >= 0) {
                warningLabel.setText("");
                configureMainWindow();
                // Calendars are passed by list index, so the indices must match the order the
                // service loaded them in.
                CalendarService.setSelectedCalendars(calendarList.getSelectedIndices());
                // Events from any earlier download are discarded before the new range is set.
                CalendarService.discardLoadedEvents();

                singleEventDownload = singleEventsCheckBox.isSelected();
                CalendarService.setRangeStart(fromDatePicker.getDate());
                // One day is added so the until date is inclusive: from 1 March until 31 March
                // sends a range ending at 1 April.
                CalendarService.setRangeEnd(CalendarService.addDays(untilDatePicker.getDate(), 1));

                // Unchecks the box only after the flag has been copied into singleEventDownload.
                if (!accountStatus.equals("Active")) {
                    singleEventsCheckBox.setSelected(false);
                }

                // run the download on a swing worker
                LoadEventsWorker worker = new LoadEventsWorker(this);

                // now create the dialog
                downloadDialog = new EventLoadingDialog(this, true, worker);
                // set dialog coordinates and show
                downloadDialog.setLocationRelativeTo(this);
                // Worker first, then the modal dialog, whose setVisible blocks until the dialog is
                // closed.
                worker.execute();
                downloadDialog.setVisible(true);

            } else {
                setEnabled(true);
                warningLabel.setText("Please Connect to Google and Select One or More Calendars Above");
            }
        } else {
            setEnabled(true);
            connectButton.setEnabled(true);
            disconnectButton.setEnabled(false);
            titleLabel.setForeground(Color.red.darker());
            titleLabel.setText("Please Check Your Internet Connection");
            warningLabel.setText("Connect to the Internet, or Try Again Later...");
        }
    }

    /**
     * This is the completion handler of the download Worker.
     * It will take care of refreshing the main window, restoring the
     * UI state and show the main window again if events were
     * downloaded successfully
     */
    void onDownloadComplete() {
        //refresh the payment status if it wasn't loaded before
        if (accountStatus != "Active") {
            // Status is fetched again when it is not "Active", so the labels reflect any change
            // made during the download.
            accountStatus = fetchAccountStatus();
        }

        updateStatusDisplay();

        // A cancelled download and an empty result both keep the start window and clear the loaded
        // events; only the warning text differs.
        if (downloadDialog.cancelled || CalendarService.getLoadedEvents().size() <= 0) {
            // start over
            CalendarService.clearLoadedEvents();
            // display the warning message
            warningLabel.setText(downloadDialog.cancelled
                ? "The Download was cancelled"
                : "No Events: please check the FAQ if this problem persists");
        } else {
            // populate the data in the table
            mainWindow.refreshEvents();

            // events were loaded
            downloadDialog.dispose();

            // show the final title
            mainWindow.setWindowTitle(primaryCalendarId);

            // "fullScreen" is one of the keys removed by clearEventsTableSettings; when set, the
            // events window opens maximized.
            if (prefs.getBoolean("fullScreen", false)) {
                mainWindow.setExtendedState(MainWindow.MAXIMIZED_BOTH);
            }

            // make the main frame visible
            mainWindow.setVisible(true);
            mainWindow.toFront();
            // From here on the events window is the only visible frame.
            this.setVisible(false);
            this.dispose();
        } // if events were loaded

        downloadDialog.dispose();
    }

    /**
     * This will save all changes in the settings dialog
     *
     * @param settings
     */
    void savePreferences(UserSettings settings) {
        // Each dialog field is written under its own key; the keys must match the ones read here
        // and elsewhere, for example "fontsize" in lower case.
        prefs.putBoolean("dupeMatchTitle", settings.dupeMatchTitle);
        prefs.putBoolean("dupeMatchDescription", settings.dupeMatchDescription);
        prefs.putBoolean("dupeMatchLocation", settings.dupeMatchLocation);
        prefs.putBoolean("dupeMatchStart", settings.dupeMatchStart);
        prefs.putBoolean("dupeMatchGCM", settings.dupeMatchGCM);
        prefs.putBoolean("dupeMatchRepeatRule", settings.dupeMatchRepeatRule);
        prefs.putBoolean("dupeMatchBusy", settings.dupeMatchBusy);
        prefs.putBoolean("dupeMatchPrivate", settings.dupeMatchPrivate);
        prefs.putBoolean("dupeMatchCalendar", settings.dupeMatchCalendar);

        prefs.putBoolean("showWarnings", settings.showWarnings);
        prefs.putBoolean("showHints", settings.showHints);
        prefs.putBoolean("closeEventsQuits", settings.closeEventsQuits);
        prefs.putBoolean("previewResetsFilters", settings.previewResetsFilters);
        prefs.putBoolean("disconnectOnQuit", settings.disconnectOnQuit);
        prefs.putBoolean("htmlDescription", settings.htmlDescription);

        prefs.putBoolean("debugMode", settings.debugMode);

        prefs.putInt("theme", settings.theme);
        prefs.putInt("fontsize", settings.fontSize);
        prefs.putDouble("rowHeight", settings.rowHeight);

        prefs.putBoolean("copyGuests", settings.copyGuests);
        prefs.putBoolean("moveGuests", settings.moveGuests);

        prefs.put("GCTEmail", settings.gctEmail);
        prefs.put("Password", settings.password);
        prefs.put("preferredCalID", settings.preferredCalendarId);
        prefs.putBoolean("replaceTag", settings.replaceTag);
        prefs.put("tagString", settings.tagString);
        prefs.put("tagReplacement", settings.tagReplacement);

        prefs.put("hiddenColumns", settings.hiddenColumns);

        // Reloading applies the new theme, tooltip setting, font size and row height to the shared
        // static fields right away.
        loadPreferences();
        AppActions.refreshLookAndFeel();
    }

    /**
     * Opens a browser and loads the website
     *
     */
    static void openWebsite() {
        // Opens the product website in the default browser; failures are ignored and nothing is
        // shown to the user.
        try {
            Desktop.getDesktop().browse(new URL("https://www.calendar-app.example").toURI());
        } catch (URISyntaxException | IOException e) {}
    }

    /**
     * Runs a routine to check for updates
     *
     */
    static void openUpdateChecker() {
        // Hands the whole update check to UpdateChecker.
        UpdateChecker.checkForUpdates();
    }

    /**
     * Opens a browser and loads the documentation page
     *
     */
    static void openDocumentation() {
        try {
            // Opens the documentation page in the default browser; failures are ignored.
            Desktop.getDesktop().browse(new URL("https://www.calendar-app.example/documentation").toURI());
       } catch (IOException | URISyntaxException e) {}
    }

    /**
     * exit the application
     *
     */
    static void exitApplication() {
        // Ends the JVM, which also runs the preferences shutdown hook added in main.
        System.exit(0);
    }

    /**
     * Save the selected calendars as a group to the hard drive
     *
     */
    void saveGroup() {
        // The existing groups are loaded first so the new group is added to them; saving under an
        // existing name replaces that group's indices.
        HashMap groups = loadGroups();
        // The selection is read before the input dialog opens, so the saved indices are the ones
        // selected at the time of the menu click.
        int[] selection = calendarList.getSelectedIndices();
        final ImageIcon icon = new ImageIcon(this.getClass().getResource("/calendarlist.png"));

        // save
        String groupName = (String)JOptionPane.showInputDialog(
            this,
            "Enter Calendar Group Name",
            "MellaNor",
            JOptionPane.INFORMATION_MESSAGE,
            icon,
            null,
            ""
        );

        // Null means the dialog was cancelled and an empty name is ignored; in both cases nothing
        // is written.
        if (groupName != null) {
            if (groupName.length() != 0) {
                groups.put(groupName, selection);
                FileOutputStream fout = null;
                try {
                    // Groups are stored per calendar owner as one serialized HashMap of group name
                    // to int[] of list indices, under the .store/MellaNor folder in the user's
                    // home directory.
                    fout = new FileOutputStream(
                        System.getProperty("user.home")+"/.store/MellaNor/"+calendarOwner+".ser"
                    );
                    ObjectOutputStream oos = new ObjectOutputStream(fout);
                    oos.writeObject(groups);
                    oos.close();
                    fout.close();
                } catch(IOException e) {}

                // Reloads the combo from disk and selects the new group.
                refreshGroupList(groupName);
            }
        }

    }

    /**
     * Loads saved calendar groups from hard disk.
     * Always provide a valid HashMap to work with
     *
     * @return HashMap
     */
    static HashMap loadGroups() {
        // Starts with an empty map, so callers get an empty map, never null, when the file is
        // missing or unreadable.
        HashMap groups = new HashMap();
        try {
            FileInputStream fin = new FileInputStream(
                System.getProperty("user.home")+"/.store/MellaNor/"+calendarOwner+".ser"
            );
            ObjectInputStream ois = new ObjectInputStream(fin);
            groups = (HashMap)ois.readObject();
            ois.close();
            fin.close();
        } catch(IOException | ClassNotFoundException e) {}

        return groups;
    }

    /**
     * removes the selected calendar group from the saved groups file
     */
    void removeGroup() {
        // deselect any active calendars
        int[] selection= new int[0];
        // Clears the calendar selection first, so no calendars stay selected once the group is
        // gone.
        calendarList.setSelectedIndices(selection);
        // get the saved groups
        HashMap groups = loadGroups();
        // remove the group
        groups.remove((String) groupCombo.getSelectedItem());
        // store calendar indexes in a HashMap with group names as key
        FileOutputStream fout = null;
        // now store
        try {
            // Rewrites the whole groups file with the map minus the removed entry.
            fout = new FileOutputStream(
                System.getProperty("user.home")+"/.store/MellaNor/"+calendarOwner+".ser"
            );
            ObjectOutputStream oos = new ObjectOutputStream(fout);
            oos.writeObject(groups);
            oos.close();
            fout.close();
        } catch(IOException e) {}
        // reset the list
        refreshGroupList(null);
    }

    /**
     * removes the saved events table settings from the preferences
     */
    static void clearEventsTableSettings() {
        // Removes the stored layout of the events table and window, so the next events window
        // starts with its defaults.
        prefs.remove("hiddenColumns");
        prefs.remove("columnWidths");
        prefs.remove("columnIndexes");
        prefs.remove("fullScreen");
        prefs.remove("EventWindowH");
        prefs.remove("EventWindowW");
        try {
            // Flushes so the removals reach the backing store right away rather than at exit.
            prefs.flush();
        } catch (BackingStoreException e) {
        }
    }

    /**
     * removes the stored data and all preferences, then exits
     */
    static void resetAllDataAndClose() {
        // remove stored data
        CalendarService.clearStore();
        // Exit sits inside the try, so the application closes only when clearing the preferences
        // succeeds; otherwise it keeps running.
        try {
            prefs.clear();
            System.exit(0);
        } catch (BackingStoreException e) {
        }
    }

    // get the single Download flag:
    static Boolean isSingleEventDownload() {
        // Autoboxes the flag copied at the start of the last download.
        return singleEventDownload;
    }

    /**
     * Load the calendar ID of the owner's primary calendar.
     * This is usually the email and also the name of the owner
     */
    static void loadCalendarId() {
        Calendar connectedCalendar;
        try {
            // "primary" asks the Calendar API for the connected account's main calendar.
            connectedCalendar = CalendarService.service.calendars().get("primary").execute();
            primaryCalendarId = connectedCalendar.getId();
            // Keeps the text before '@' as the owner, so an id of the form name@domain gives
            // "name", which also names the groups file.
            calendarOwner = primaryCalendarId.substring(
                0,
                primaryCalendarId.indexOf('@')
            );
        } catch (IOException e) {
        }
    }

    /**
     * Send a registration request to the license server
     *
     * @param payload; form post data
     * @return String; the remote server response
     */
    private static String sendRegistrationRequest(String payload) {
        // The target can be overridden with the system property mellanor.licenceUrl.
        String url= System.getProperty("mellanor.licenceUrl", "https://calendar-app.example/register2.php");
        String USER_AGENT = "Mozilla/5.0";
        String status;

        try {
            URL obj = new URL(url);
            HttpURLConnection con = (HttpURLConnection) obj.openConnection();
            // set timeout to 5 seconds
            con.setConnectTimeout(5000);
            // add request header
            con.setRequestMethod("POST");
            con.setRequestProperty("User-Agent", USER_AGENT);
            con.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
            String urlParameters = payload;
            con.setDoOutput(true);
            try (DataOutputStream wr = new DataOutputStream(con.getOutputStream())) {
                // writeBytes writes one byte per char, so the payload must be ASCII, which URL
                // encoding ensures for the callers here.
                wr.writeBytes(urlParameters);
                wr.flush();
            }
            // read the response of the POST request:
            StringBuffer responseBuffer;
            try (BufferedReader in = new BufferedReader(
                new InputStreamReader(con.getInputStream()))) {
                String inputLine;
                responseBuffer = new StringBuffer();
                // Lines are joined with no separator, so a reply of "Act" and "ive" on two lines
                // reads as "Active".
                while ((inputLine = in.readLine()) != null)
                    responseBuffer.append(inputLine);
            }
            status = responseBuffer.toString();
        } catch (SocketTimeoutException e) {
            status = "Demo";
        } catch (IOException e) {
            status = "Active";
        }
        return status;
    }

    /**
     * Prompts for the account email and invoice number and checks the account status.
     *
     */
    private void promptLogin() {
        String status;
        SettingsDialog sd = new SettingsDialog(this, rootPaneCheckingEnabled);
        // Prefills the dialog with the saved credentials; initialize must run after these fields
        // are set so it can show them.
        sd.email = prefs.get("GCTEmail", "");
        sd.password = prefs.get("Password", "");
        sd.initialize();
        sd.setVisible(true);

        // The dialog's accepted flag decides whether the calling action continues.
        authorized = sd.accepted;

        // Empty email or invoice sets "Demo" with no network request; this happens even when the
        // dialog was not accepted.
        if ("".equals(sd.email) || "".equals(sd.password)) {
            status = "Demo";
            accountStatus = status;
        } else {
            // Values are trimmed before encoding for the request; the copies saved below are not
            // trimmed.
            String pass = URLEncoder.encode(sd.password.trim(), StandardCharsets.UTF_8);
            String mail = URLEncoder.encode(sd.email.trim(), StandardCharsets.UTF_8);
            String vars = "userEmail="+mail+"&userInvoice="+pass;
            status = sendRegistrationRequest(vars);
            accountStatus = status;
        }

        // account status was updated

        if (sd.saveCredentials) {
            prefs.put("GCTEmail", sd.email);
            prefs.put("Password", sd.password);
        }
    }

    /**
     * Sets the given font on all UI defaults that hold a font resource.
     */
    public static void applyFont(javax.swing.plaf.FontUIResource f){
        // Walks all UI default keys and replaces only values that are FontUIResource; fonts set
        // directly on components with a plain Font are left alone.
        Enumeration keys = UIManager.getDefaults().keys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            Object value = UIManager.get(key);
            if (value != null && value instanceof javax.swing.plaf.FontUIResource)
                UIManager.put(key, f);
        }
    }

    /**
     * A shutdown hook runs FlushPreferencesTask on every normal JVM exit, including System.exit;
     * the window is then created on the Swing event thread by AppStarter.
     */
    public static void main(String[] args) {
        // run cleanup at exit
        Runtime.getRuntime().addShutdownHook(new Thread( new FlushPreferencesTask() ) );
        // start the app
        EventQueue.invokeLater( new AppStarter() );
    }
} // end of class MellaNor
