package mellanor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

// Renders each colour entry in the event colour combo box as a solid swatch of that colour.
final class ColorCellRenderer extends DefaultListCellRenderer {
    private Window form;
    
    ColorCellRenderer(Window form) {
        this.form = form;
    }
    
    @Override
    public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
        Component c = super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
        // Only "#RRGGBB" values are painted; other entries such as "default" stay plain text.
        // Matching foreground and background hides the text and any selection highlight.
        if (value != null && value.toString().startsWith("#")) {
            setBackground(Color.decode(value.toString()));
            setForeground(Color.decode(value.toString()));
        }
        return c;
    }
}
