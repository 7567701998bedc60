/*
 * Supplies a PrivateVisibilityMatcher as its fixed matcher, set once during construction.
 */
package calendar.filter;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;

public final class PrivateVisibilityMatcherEditor extends AbstractMatcherEditor {

    public PrivateVisibilityMatcherEditor() {
        fireChanged(new PrivateVisibilityMatcher());
    }
}
