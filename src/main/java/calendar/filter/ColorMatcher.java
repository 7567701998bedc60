/*
 * Keeps events whose color id maps, through CalendarService.eventColors, to the code stored in
 * ColorMatcherEditor.colorCode, which is read at match time; events without a color id never
 * match.
 */
package calendar.filter;

import ca.odell.glazedlists.matchers.Matcher;

import mellanor.CalendarService;
import mellanor.EventWrapper;

final class ColorMatcher implements Matcher {
    public ColorMatcher() {
    }

    public final boolean matches(Object object) {
        EventWrapper eventWrapper = (EventWrapper) object;
        if (eventWrapper.event.getColorId() == null) {
            return false;
        } else {
            return CalendarService.eventColors.get(eventWrapper.event.getColorId()).equals(ColorMatcherEditor.colorCode);
        }
    }
}
