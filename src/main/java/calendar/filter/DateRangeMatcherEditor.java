/*
 * Wraps one DateRangeMatcher built from its arguments, passed through unchanged; the filter is
 * fixed once constructed.
 */
package calendar.filter;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;

import java.util.ArrayList;
import java.util.Date;

public final class DateRangeMatcherEditor extends AbstractMatcherEditor {

    public DateRangeMatcherEditor(Date from, Date to, String timeField, int op, ArrayList selectedDays) {
        fireChanged(new DateRangeMatcher(from, to, timeField, op, selectedDays));
    }
}
