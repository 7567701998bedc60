/*
 * Supplies a DefaultVisibilityMatcher as the editor's only matcher, set during construction.
 */
package calendar.filter;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;

public final class DefaultVisibilityMatcherEditor extends AbstractMatcherEditor {

    public DefaultVisibilityMatcherEditor() {
        fireChanged(new DefaultVisibilityMatcher());
    }

}
