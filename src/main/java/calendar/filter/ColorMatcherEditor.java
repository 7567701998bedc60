package calendar.filter;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;

public final class ColorMatcherEditor extends AbstractMatcherEditor {

    static String colorName;

    public ColorMatcherEditor(String name) {
        // Static, so every ColorMatcher reads the name set by the latest editor.
        colorName = name;
        fireChanged(new ColorMatcher());
    }
}
