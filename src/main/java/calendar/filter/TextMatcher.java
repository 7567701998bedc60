/*
 * Searches one combined string per event, built from the summary, description and location plus
 * the attendee list written as JSON by Gson. The event is kept when any term is found in that
 * string. Terms are copied into a set at construction, and an empty set keeps every event. The
 * combined text and attendee data are rebuilt into instance fields on each call, replacing the
 * previous event's values.
 */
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

final class TextMatcher implements Matcher {

    /**
     * Terms must be Strings; each is cast when read.
     */
    private final Set terms = new HashSet();
    private final boolean caseSensitive;
    private final boolean useRegex;
    private String searchText;
    private String attendeesJson;
    private List attendees;

    public TextMatcher(Collection terms, boolean caseSensitive, boolean useRegex) {

        this.terms.addAll(terms);
        this.caseSensitive = caseSensitive;
        this.useRegex = useRegex;
    }

    @Override
    public final boolean matches(Object object) {

        if (terms.isEmpty()) {
            return true;
        }

        // Java concatenation writes a null field as the text "null", so searchText is never null or empty.
        searchText = ((EventWrapper) object).event.getSummary()
                + ((EventWrapper) object).event.getDescription()
                + ((EventWrapper) object).event.getLocation();

        attendees = ((EventWrapper) object).event.getAttendees();

        // The JSON holds attendee keys as well as values, so a term can match a field name rather
        // than event text.
        attendeesJson = new Gson().toJson(attendees);

        // The parts are joined without separators, so summary "Team" and description "lunch" give
        // "Teamlunch", and a term such as "mlu" that spans the join matches.
        searchText = searchText + attendeesJson;

        Iterator iterator = terms.iterator();
        // The event matches when any one of the terms matches.
        while (iterator.hasNext()) {
            String strTerm = (String) iterator.next();
            if ((searchText == null || searchText.equals(""))
                    && strTerm.equals("")) {
                return true;
            } else {

                // The regex branch ignores caseSensitive; compiling first lets an invalid pattern
                // skip just this term.
                if (useRegex) {
                    try {
                        Pattern.compile(strTerm);
                    } catch (PatternSyntaxException exception) {
                        continue;
                    }

                    // The pattern may match anywhere in the combined text.
                    if (searchText != null && Pattern.compile(strTerm).matcher(searchText).find()) return true;

                } else {

                    // caseSensitive compares the case too; the else branch lowercases both sides.
                    if (caseSensitive) {

                        if (searchText != null && searchText.contains(strTerm)) return true;

                    } else {

                        if (searchText != null && searchText.toLowerCase(Locale.ROOT).contains(strTerm.toLowerCase(Locale.ROOT))) return true;
                    }
                }
            }
        }
        return false;
    }
}
