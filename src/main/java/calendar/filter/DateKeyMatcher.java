package calendar.filter;

import ca.odell.glazedlists.matchers.Matcher;

import mellanor.EventWrapper;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

final class DateKeyMatcher implements Matcher {

    private final Set terms = new HashSet();
    private String datePrefix;


    public DateKeyMatcher(Collection terms) {
        this.terms.addAll(terms);
    }

    @Override
    public final boolean matches(Object object) {

        if (terms.isEmpty()) {
            return true;
        } else {

            // Compares the first five characters of calendarId exactly; ids shorter than five
            // throw StringIndexOutOfBoundsException.
            datePrefix = (((EventWrapper) object).calendarId).substring(0, 5);

            return terms.stream().anyMatch(s -> ((String) s).equals(datePrefix));
        }
    }
}
