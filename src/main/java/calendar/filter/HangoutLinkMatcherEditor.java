package calendar.filter;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;

/**
 * The constructor fires the matcher, so getMatcher() returns it straight away.
 */
public final class HangoutLinkMatcherEditor extends AbstractMatcherEditor {

    //wantHangoutLink indicates that the matcher should select all events that have a hangout link
    //false selects all events that don't have a hangout link

    public HangoutLinkMatcherEditor(boolean wantHangoutLink) {
        fireChanged(new HangoutLinkMatcher(wantHangoutLink));
    }
}
