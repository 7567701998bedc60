/*
 * Splits events into transparent and opaque ones: wantTransparent true keeps only events whose
 * transparency is exactly "transparent", and false keeps all others.
 */
package calendar.filter;

import ca.odell.glazedlists.matchers.Matcher;

import mellanor.EventWrapper;

final class TransparencyMatcher implements Matcher {

    private boolean wantTransparent;

    public TransparencyMatcher(boolean wantTransparent) {
        this.wantTransparent = wantTransparent;
    }

    @Override
    public final boolean matches(Object object) {

        EventWrapper eventWrapper = (EventWrapper) object;

        // A missing transparency value is treated like any non-transparent value, so it matches
        // only when wantTransparent is false.
        if (eventWrapper.event.getTransparency() == null) {
            if (!wantTransparent) return true;
            else return false;

        } else if (eventWrapper.event.getTransparency().equals("transparent")) {

            if (wantTransparent) return true;
            else return false;

        } else {

            if (!wantTransparent) return true;
            else return false;
        }
    }
}
