/*
 * Supplies a FlaggedMatcher as its fixed matcher, set during construction.
 */
package calendar.filter;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;

public final class FlaggedMatcherEditor extends AbstractMatcherEditor {


    public FlaggedMatcherEditor() {
        fireChanged(new FlaggedMatcher());
    }

}
