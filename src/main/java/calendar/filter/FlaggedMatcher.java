package calendar.filter;

import ca.odell.glazedlists.matchers.Matcher;

import mellanor.EventWrapper;

final class FlaggedMatcher implements Matcher {

    public FlaggedMatcher() {

    }

    @Override
    public final boolean matches(Object object) {

        EventWrapper eventWrapper = (EventWrapper) object;

        // A locked event never matches, even if it is checked or has pending changes.
        if (eventWrapper.locked) return false;

        else if (eventWrapper.checked) return true;

        else if (eventWrapper.modified
                || eventWrapper.pendingUpdate
                || eventWrapper.pendingSync)
            return true;

        else
            return false;
    }
}
