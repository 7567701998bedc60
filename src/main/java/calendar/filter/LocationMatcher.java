/*
 * Keeps events whose location satisfies at least one search term, and searches a missing location
 * as empty text. Terms are copied into a set at construction, so duplicates collapse and the terms
 * are tested in the set's order. An empty term set keeps every event.
 */
package calendar.filter;

import ca.odell.glazedlists.matchers.Matcher;

import mellanor.EventWrapper;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Tests an event's location against its terms by regex, case-sensitive substring, or
 * case-insensitive substring.
 */
final class LocationMatcher implements Matcher {
    /**
     * Terms must be Strings; each is cast when read.
     */
    private Set terms = new HashSet();
    private boolean caseSensitive;
    private boolean useRegex;

    public LocationMatcher(Collection terms, boolean caseSensitive, boolean useRegex) {
        this.terms.addAll(terms);
        this.caseSensitive = caseSensitive;
        this.useRegex = useRegex;
    }

    public final boolean matches(Object object) {
        EventWrapper eventWrapper = (EventWrapper) object;
        if (terms.isEmpty()) {
            return true;
        } else {
            String strText;
            if ((strText = eventWrapper.event.getLocation()) == null) {
                strText = "";
            }
            Iterator iterator = terms.iterator();
            // The event matches when any one of the terms matches.
            while (iterator.hasNext()) {
                String strTerm = (String) iterator.next();
                // An empty term matches any location, since contains of an empty string and find
                // with an empty pattern both succeed.
                if ((strText == null || strText.equals("")) && strTerm.equals("")) {
                    return true;
                } else {
                    if (strText == null) {
                        strText = "";
                    }
                    // The regex branch ignores caseSensitive; find accepts a match anywhere, so
                    // the term "hall" matches "Main hall".
                    if (useRegex) {
                        Pattern pattern;
                        try {
                            // An invalid pattern skips this term.
                            pattern = Pattern.compile(strTerm);
                        } catch (PatternSyntaxException exception) {
                            continue;
                        }
                        java.util.regex.Matcher matcher = pattern.matcher(strText);
                        if (matcher.find()) return true;
                    } else {
                        // A case-sensitive miss moves on to the next term without trying the
                        // lowercased comparison.
                        if (caseSensitive) {
                            if (strText.contains(strTerm)) return true;
                            continue;
                        }
                        // Lowercasing with Locale.ROOT gives the same result whatever the default
                        // locale is.
                        if (strText != null && strText.toLowerCase(Locale.ROOT).contains(strTerm.toLowerCase(Locale.ROOT))) return true;
                    }
                }
            }
            return false;
        }
    }
}
