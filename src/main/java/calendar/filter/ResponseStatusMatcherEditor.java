package calendar.filter;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;

public final class ResponseStatusMatcherEditor extends AbstractMatcherEditor {

    //status is a Google Calendar response status: "needsAction", "declined", "tentative" or
    //"accepted"

    public ResponseStatusMatcherEditor(String status) {
        fireChanged(new ResponseStatusMatcher(status));
    }
}
