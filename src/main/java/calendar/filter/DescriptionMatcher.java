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
 * Tests an event's description against one term by regex, case-sensitive substring, or
 * case-insensitive substring.
 */
final class DescriptionMatcher implements Matcher {

    private Set terms = new HashSet();
    private boolean substringMode;
    private boolean useRegex;

    public DescriptionMatcher(Collection terms, boolean substringMode, boolean useRegex) {
        this.terms.addAll(terms);
        this.substringMode = substringMode;
        this.useRegex = useRegex;
    }

    public final boolean matches(Object object) {
        EventWrapper eventWrapper = (EventWrapper) object;
        if (terms.isEmpty()) {
            return true;
        } else {
            String strText;
            // A missing description counts as empty text.
            if ((strText = eventWrapper.event.getDescription()) == null) {
                strText = "";
            }
            Iterator iterator = terms.iterator();
            // Only the first term the HashSet iterator yields is tested.
            if (iterator.hasNext()) {
                String strTerm = (String) iterator.next();
                // An empty term matches any description, since every string contains "".
                if ((strText == null || strText.equals("")) && strTerm.equals("")) {
                    return true;
                } else {
                    if (strText == null) {
                        strText = "";
                    }
                    if (useRegex) {
                        Pattern pattern;
                        try {
                            pattern = Pattern.compile(strTerm);
                        } catch (PatternSyntaxException exception) {
                            // An invalid pattern makes the event not match.
                            return false;
                        }
                        java.util.regex.Matcher matcher = pattern.matcher(strText);
                        return matcher.find();
                    } else {
                        // Case-sensitive here; the else branch lowercases both sides with
                        // Locale.ROOT.
                        if (substringMode) return strText.contains(strTerm);

                        else return strText.toLowerCase(Locale.ROOT).contains(strTerm.toLowerCase(Locale.ROOT));
                    }
                }
            }
            return false;
        }
    }
}
