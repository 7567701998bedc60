/*
 * Keeps events whose summary satisfies at least one search term, and searches a missing summary as
 * empty text. Terms are copied into a set at construction, so duplicates collapse and the terms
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
 * Tests an event's summary against its terms by regex, case-sensitive substring, or
 * case-insensitive substring.
 */
final class SummaryMatcher implements Matcher {

    /**
     * Terms must be Strings; each is cast when read.
     */
    private Set terms = new HashSet();
    private boolean caseSensitive;
    private boolean useRegex;

    public SummaryMatcher(Collection terms, boolean caseSensitive, boolean useRegex) {
        // Copies the caller's collection, so later changes to it leave this matcher alone.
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
            if ((strText = eventWrapper.event.getSummary()) == null) {
                strText = "";
            }
            Iterator iterator = terms.iterator();
            // The event matches when any one of the terms matches.
            while (iterator.hasNext()) {
                String strTerm = (String) iterator.next();
                // An empty term matches any summary, since contains of an empty string and find
                // with an empty pattern both succeed.
                if ((strText == null || strText.equals("")) && strTerm.equals("")) {
                    return true;
                } else {
                    if (strText == null) {
                        strText = "";
                    }
                    // The regex branch ignores caseSensitive; find accepts a match anywhere, so
                    // the term "sync" matches "Weekly sync".
                    if (useRegex) {
                        Pattern pattern;
                        try {
                            // Each term is compiled again on every call.
                            pattern = Pattern.compile(strTerm);
                        } catch (PatternSyntaxException exception) {
                            // An invalid pattern does not match.
                            continue;
                        }
                        java.util.regex.Matcher matcher = pattern.matcher(strText);
                        if (matcher.find()) return true;
                    } else {
                        // Case-sensitive when caseSensitive; otherwise both sides are lowercased
                        // with Locale.ROOT.
                        if (caseSensitive ? strText.contains(strTerm)
                                : strText.toLowerCase(Locale.ROOT).contains(strTerm.toLowerCase(Locale.ROOT))) return true;
                    }
                }
            }
            return false;
        }
    }
}
