package calendar.filter;

import ca.odell.glazedlists.matchers.Matcher;

import mellanor.EventWrapper;

final class FlaggedMatcher implements Matcher {

    public FlaggedMatcher() {

    }

    @Override
    public final boolean matches(Object object) {

        EventWrapper eventWrapper = (EventWrapper) object;

        // A deleted event never matches, even if it is marked for deletion or has pending changes.
        if (eventWrapper.deletedOnServer) return false;

        else if (eventWrapper.markedForDeletion) return true;

        else if (eventWrapper.modified
                || eventWrapper.pendingCopy
                || eventWrapper.pendingMove)
            return true;

        else
            return false;
    }
}
