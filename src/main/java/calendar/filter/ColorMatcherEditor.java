package calendar.filter;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;

public final class ColorMatcherEditor extends AbstractMatcherEditor {

    static String colorCode;

    public ColorMatcherEditor(String colorCode) {
        // Static, so every ColorMatcher reads the code set by the latest editor.
        ColorMatcherEditor.colorCode = colorCode;
        fireChanged(new ColorMatcher());
    }
}
