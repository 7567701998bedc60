package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

/**
 * Hides or shows one model column when its check item in the column popup is toggled.
 */
final class ColumnToggleListener implements ActionListener {

    private ColumnVisibility columnVisibility;
    private int modelIndex;

    ColumnToggleListener(ColumnVisibility columnVisibility, int modelIndex) {
        this.columnVisibility = columnVisibility;
        this.modelIndex = modelIndex;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        columnVisibility.toggleColumn(modelIndex);
        // Save to Spreadsheet leaves out the columns this preference lists.
        MellaNor.getPrefs().put("hiddenColumns", Arrays.toString(ColumnVisibility.getHiddenColumns()));
    }
}
