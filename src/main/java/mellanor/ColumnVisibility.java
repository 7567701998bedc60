package mellanor;

import java.awt.Component;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Hides and shows event table columns by model index. Hidden TableColumns are kept, so they come
 * back with their widths and editors. The newest instance is the current one.
 */
final class ColumnVisibility {

    /**
     * The newest instance; the header listener and getHiddenColumns read it.
     */
    static ColumnVisibility current;

    private final JTable table;

    /**
     * Hidden columns by model index; the TreeMap keeps the indexes sorted.
     */
    private final Map<Integer, TableColumn> hiddenColumns = new TreeMap<>();

    /**
     * Model indexes that are never hidden; their menu items are disabled.
     */
    int[] pinnedColumns = new int[0];

    ColumnVisibility(JTable table) {
        this.table = table;
        current = this;
        // The header outlives the table model, so its listener is added only once. The listener
        // always asks the current instance.
        JTableHeader header = table.getTableHeader();
        for (MouseListener listener : header.getMouseListeners()) {
            if (listener instanceof ColumnHeaderListener) return;
        }
        header.addMouseListener(new ColumnHeaderListener());
    }

    static int[] getHiddenColumns() {
        if (current == null) return new int[0];
        return current.hiddenColumns.keySet().stream().mapToInt(Integer::intValue).toArray();
    }

    void setHiddenColumns(int[] indexes) {
        for (Integer modelIndex : hiddenColumns.keySet().toArray(new Integer[0])) {
            showColumn(modelIndex);
        }
        for (int modelIndex : indexes) {
            hideColumn(modelIndex);
        }
    }

    void showChooser(Component invoker) {
        showPopup(invoker, 0, invoker.getHeight());
    }

    /**
     * One check item per model column, ticked while the column is shown.
     */
    void showPopup(Component invoker, int x, int y) {
        JPopupMenu popup = new JPopupMenu();
        for (int modelIndex = 0; modelIndex < table.getModel().getColumnCount(); ++modelIndex) {
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(table.getModel().getColumnName(modelIndex));
            item.setSelected(!hiddenColumns.containsKey(modelIndex));
            item.setEnabled(!isPinned(modelIndex));
            item.addActionListener(new ColumnToggleListener(this, modelIndex));
            popup.add(item);
        }
        popup.show(invoker, x, y);
    }

    void toggleColumn(int modelIndex) {
        if (hiddenColumns.containsKey(modelIndex)) showColumn(modelIndex);
        else hideColumn(modelIndex);
    }

    private boolean isPinned(int modelIndex) {
        return Arrays.stream(pinnedColumns).anyMatch(pinned -> pinned == modelIndex);
    }

    private void hideColumn(int modelIndex) {
        // Out-of-range indexes (the stored defaults list some), pinned and already hidden
        // columns are left alone.
        if (modelIndex < 0 || modelIndex >= table.getModel().getColumnCount()
                || isPinned(modelIndex) || hiddenColumns.containsKey(modelIndex)) return;
        TableColumnModel columnModel = table.getColumnModel();
        for (int i = 0; i < columnModel.getColumnCount(); ++i) {
            TableColumn column = columnModel.getColumn(i);
            if (column.getModelIndex() == modelIndex) {
                hiddenColumns.put(modelIndex, column);
                columnModel.removeColumn(column);
                return;
            }
        }
    }

    private void showColumn(int modelIndex) {
        TableColumn column = hiddenColumns.remove(modelIndex);
        TableColumnModel columnModel = table.getColumnModel();
        // The column goes back after the shown columns with lower model indexes, so model order
        // is kept where the user has not reordered.
        int position = 0;
        for (int i = 0; i < columnModel.getColumnCount(); ++i) {
            if (columnModel.getColumn(i).getModelIndex() < modelIndex) position = i + 1;
        }
        columnModel.addColumn(column);
        columnModel.moveColumn(columnModel.getColumnCount() - 1, position);
    }
}
