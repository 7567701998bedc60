/*
 * Supplies a TransparencyMatcher built from wantTransparent as its fixed matcher, set during
 * construction.
 */
package calendar.filter;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;

public final class TransparencyMatcherEditor extends AbstractMatcherEditor {

    public TransparencyMatcherEditor(boolean wantTransparent) {
        fireChanged(new TransparencyMatcher(wantTransparent));
    }
}
