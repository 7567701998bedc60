/*
 * Loads the user's saved options from a Preferences node into package-visible fields, one read per
 * setting with a built-in default. The constructor only reads; nothing here writes values back.
 * Other classes in the package read the fields directly once the object is built.
 */
package mellanor;

import java.util.prefs.Preferences;

public final class UserSettings {
    boolean dupeMatchTitle;
    boolean dupeMatchDescription;
    boolean dupeMatchLocation;
    boolean dupeMatchStart;
    boolean dupeMatchGCM;
    boolean dupeMatchRepeatRule;
    boolean dupeMatchBusy;
    boolean dupeMatchPrivate;
    boolean dupeMatchCalendar;
    boolean showWarnings;
    boolean showHints;
    boolean closeEventsQuits;
    boolean previewResetsFilters;
    boolean disconnectOnQuit;
    boolean htmlDescription;
    boolean debugMode;
    String hiddenColumns;
    boolean replaceTag;
    String tagString;
    String tagReplacement;
    String preferredCalendarId;
    int theme;
    int fontSize;
    String gctEmail;
    String password;
    double rowHeight;
    boolean copyGuests;
    boolean moveGuests;

    public UserSettings(Preferences preferences) {
        // Each getter returns its default when the key is missing or its stored text cannot be
        // read as the needed type. Every duplicate-match flag starts true except the calendar one.
        dupeMatchTitle = preferences.getBoolean("dupeMatchTitle", true);
        dupeMatchDescription = preferences.getBoolean("dupeMatchDescription", true);
        dupeMatchLocation = preferences.getBoolean("dupeMatchLocation", true);
        dupeMatchStart = preferences.getBoolean("dupeMatchStart", true);
        dupeMatchGCM = preferences.getBoolean("dupeMatchGCM", true);
        dupeMatchRepeatRule = preferences.getBoolean("dupeMatchRepeatRule", true);
        dupeMatchBusy = preferences.getBoolean("dupeMatchBusy", true);
        dupeMatchPrivate = preferences.getBoolean("dupeMatchPrivate", true);
        dupeMatchCalendar = preferences.getBoolean("dupeMatchCalendar", false);
        showWarnings = preferences.getBoolean("showWarnings", true);
        showHints = preferences.getBoolean("showHints", true);
        closeEventsQuits = preferences.getBoolean("closeEventsQuits", false);
        previewResetsFilters = preferences.getBoolean("previewResetsFilters", true);
        disconnectOnQuit = preferences.getBoolean("disconnectOnQuit", false);
        htmlDescription = preferences.getBoolean("htmlDescription", true);
        debugMode = preferences.getBoolean("debugMode", false);
        // Stored as the text of a bracketed, comma-separated list of column numbers, not as a
        // parsed list.
        hiddenColumns = preferences.get("hiddenColumns", "[1, 2, 3, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16]");
        theme = preferences.getInt("theme", 0);
        // The key is spelled fontsize, unlike the field, so renaming it would lose saved values.
        fontSize = preferences.getInt("fontsize", 13);
        copyGuests = preferences.getBoolean("copyGuests", false);
        moveGuests = preferences.getBoolean("moveGuests", true);
        rowHeight = preferences.getDouble("rowHeight", 1.3);
        // These keys differ from the field names (GCTEmail, Password, preferredCalID), so any code
        // that saves the values must use the same spelling.
        gctEmail = preferences.get("GCTEmail", "");
        password = preferences.get("Password", "");
        preferredCalendarId = preferences.get("preferredCalID", "");
        preferences.get("setCustomRemindersJSON", "[{ 'method': 'popup', 'minutes': 10 }]");
        replaceTag = preferences.getBoolean("replaceTag", true);
        tagString = preferences.get("tagString", "<>");
        tagReplacement = preferences.get("tagReplacement", "<+>");
    }
}
