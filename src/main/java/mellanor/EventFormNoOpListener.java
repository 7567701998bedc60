/*
 * Stores an EventForm that actionPerformed never reads, so registering this listener adds no
 * behaviour to its component.
 */
package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Listener that does nothing.
final class EventFormNoOpListener implements ActionListener {
    private EventForm form;

    EventFormNoOpListener(EventForm form) {
        this.form = form;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {

    }
}
