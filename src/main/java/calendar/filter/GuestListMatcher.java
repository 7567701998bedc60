package calendar.filter;

import ca.odell.glazedlists.matchers.Matcher;

import com.google.api.services.calendar.model.EventAttendee;

import mellanor.EventWrapper;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Tests an event's guest list, one attendee per line as email and display name, against its terms
 * by regex, case-sensitive substring, or case-insensitive substring.
 */
final class GuestListMatcher implements Matcher {

    private Set terms = new HashSet();
    private boolean caseSensitive;
    private boolean useRegex;

    public GuestListMatcher(Collection terms, boolean caseSensitive, boolean useRegex) {
        this.terms.addAll(terms);
        this.caseSensitive = caseSensitive;
        this.useRegex = useRegex;
    }

    public final boolean matches(Object object) {
        EventWrapper eventWrapper = (EventWrapper) object;
        if (terms.isEmpty()) {
            return true;
        } else {
            // A missing attendee list counts as empty text.
            StringBuilder guests = new StringBuilder();
            if (eventWrapper.event.getAttendees() != null) {
                for (EventAttendee attendee : eventWrapper.event.getAttendees()) {
                    if (guests.length() > 0) {
                        guests.append('\n');
                    }
                    guests.append(attendee.getEmail());
                    // Attendees without a display name contribute only their email.
                    if (attendee.getDisplayName() != null) {
                        guests.append(' ').append(attendee.getDisplayName());
                    }
                }
            }
            String strText = guests.toString();
            Iterator iterator = terms.iterator();
            // The event matches when any one of the terms matches.
            while (iterator.hasNext()) {
                String strTerm = (String) iterator.next();
                // An empty term matches any guest list, since every string contains "".
                if (strText.equals("") && strTerm.equals("")) {
                    return true;
                } else {
                    if (useRegex) {
                        Pattern pattern;
                        try {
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
