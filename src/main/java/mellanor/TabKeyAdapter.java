package mellanor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

// Intercepts Tab and Shift+Tab on the attendees field to move focus forward or backward.
final class TabKeyAdapter extends KeyAdapter {
    private EventForm form;

    TabKeyAdapter(EventForm form) {
        this.form = form;
    }

    @Override
    public final void keyPressed(KeyEvent e) {
        // Any modifier, not just Shift, moves focus backward.
        if (e.getKeyCode() == KeyEvent.VK_TAB) {
            if (e.getModifiersEx() > 0) {
                form.attendeesField.transferFocusBackward();
            } else {
                form.attendeesField.transferFocus();
            }
            // Consumed so the Tab character is not inserted into the field.
            e.consume();
        }
    }
}
