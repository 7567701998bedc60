package mellanor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

// Renders each colour entry in the event colour combo box as a solid swatch of that colour.
final class ColorCellRenderer extends DefaultListCellRenderer {
    private EventForm form;
    
    ColorCellRenderer(EventForm form) {
        this.form = form;
    }
    
    @Override
    public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
        Component c = super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
        // Values other than "default" must be strings Color.decode accepts, such as "#RRGGBB";
        // anything else throws NumberFormatException. Matching foreground and background hides the
        // text and any selection highlight.
        if (value != null && !value.toString().equals("default")) {
            setBackground(Color.decode(value.toString()));
            setForeground(Color.decode(value.toString()));
        }
        return c;
    }
}
