package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Asks for confirmation, then strips HTML from the selected descriptions.
 */
final class StripHtmlListener implements ActionListener {

    private MainWindow frame;

    StripHtmlListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.confirmStripHtml();
    }
}
