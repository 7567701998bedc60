package calendar.filter;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;

public final class GuestPresenceMatcherEditor extends AbstractMatcherEditor {

    //true selects all events that have guests
    //false selects all events that have no guests

    public GuestPresenceMatcherEditor(boolean wantGuests) {
        fireChanged(new GuestPresenceMatcher(wantGuests));
    }
}
