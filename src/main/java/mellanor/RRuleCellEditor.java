package mellanor;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

/**
 * Edits the RRule column in a modal popup. The rule is shown and returned without the "RRULE:"
 * prefix, which EventWrapper.setRRule adds back.
 */
final class RRuleCellEditor extends AbstractCellEditor implements TableCellEditor {

    private final JTextField textField = new JTextField(40);
    private JTable table;

    RRuleCellEditor() {
    }

    @Override
    public final boolean isCellEditable(EventObject e) {
        // Only a double-click edits; typing into the cell does not.
        return e instanceof MouseEvent && ((MouseEvent) e).getClickCount() >= 2;
    }

    @Override
    public final Object getCellEditorValue() {
        return textField.getText();
    }

    @Override
    public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        this.table = table;
        textField.setText(value != null ? value.toString() : "");
        // The popup opens once the table has installed this editor, so stopping or cancelling
        // reaches the table.
        SwingUtilities.invokeLater(this::showPopup);
        return new JLabel(textField.getText());
    }

    private void showPopup() {
        int result = JOptionPane.showConfirmDialog(table, textField, "RRule",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (result == JOptionPane.OK_OPTION) stopCellEditing();
        else cancelCellEditing();
    }
}
