/*
 * Supplies a PublicVisibilityMatcher as its fixed matcher, set during construction.
 */
package calendar.filter;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;

public final class PublicVisibilityMatcherEditor extends AbstractMatcherEditor {

    public PublicVisibilityMatcherEditor() { fireChanged(new PublicVisibilityMatcher()); }
}
