package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Saves the visible events to a spreadsheet file.
 */
final class SaveSpreadsheetListener implements ActionListener {

    private MainWindow frame;

    SaveSpreadsheetListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.exportCsv();
    }
}
