package mellanor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Removes the row that contains the clicked button from the reminder panel.
final class RemoveComponentListener implements ActionListener {
    private EventForm form;

    RemoveComponentListener(EventForm form) {
        this.form = form;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        // Assumes the button's direct parent is the row, and that the row is a direct child of
        // reminderPanel.
        Component component = (Component)ae.getSource();
        form.reminderPanel.remove(component.getParent());
        form.reminderPanel.revalidate();
        form.reminderPanel.repaint();
    }
}
