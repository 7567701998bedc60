package calendar.filter;

import ca.odell.glazedlists.matchers.Matcher;

import com.google.gson.Gson;

import mellanor.EventWrapper;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Searches summary, description, location and the attendees' JSON together as one string.
 */
final class TextMatcher implements Matcher {

    private final Set terms = new HashSet();
    private final boolean substringMode;
    private final boolean useRegex;
    private String s;
    private String s2;
    private List attendees;

    public TextMatcher(Collection terms, boolean substringMode, boolean useRegex) {

        this.terms.addAll(terms);
        this.substringMode = substringMode;
        this.useRegex = useRegex;
    }

    @Override
    public final boolean matches(Object object) {

        if (terms.isEmpty()) {
            return true;
        }

        // Java concatenation writes a null field as the text "null", so s is never null or empty.
        s = ((EventWrapper) object).event.getSummary()
                + ((EventWrapper) object).event.getDescription()
                + ((EventWrapper) object).event.getLocation();

        attendees = ((EventWrapper) object).event.getAttendees();

        // Gson renders a null attendee list as "null".
        s2 = new Gson().toJson(attendees);

        s = s + s2;

        Iterator iterator = terms.iterator();
        // The event matches when any one of the terms matches.
        while (iterator.hasNext()) {
            String strTerm = (String) iterator.next();
            if ((s == null || s.equals(""))
                    && strTerm.equals("")) {
                return true;
            } else {

                if (useRegex) {
                    try {
                        Pattern.compile(strTerm);
                    } catch (PatternSyntaxException exception) {
                        continue;
                    }

                    // The pattern may match anywhere in the combined text.
                    if (s != null && Pattern.compile(strTerm).matcher(s).find()) return true;

                } else {

                    // substringMode is case-sensitive; the else branch lowercases both sides.
                    if (substringMode) {

                        if (s != null && s.contains(strTerm)) return true;

                    } else {

                        if (s != null && s.toLowerCase(Locale.ROOT).contains(strTerm.toLowerCase(Locale.ROOT))) return true;
                    }
                }
            }
        }
        return false;
    }
}
