package mellanor;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

/**
 * Edits a text column in a modal popup titled with the field name. The text area shows the
 * value as is, so a description's HTML can be edited directly.
 */
final class HtmlCellEditor extends AbstractCellEditor implements TableCellEditor {

    private final String field;
    private final JTextArea textArea = new JTextArea(12, 50);
    private JTable table;

    HtmlCellEditor(String field) {
        this.field = field;
        this.textArea.setLineWrap(true);
        this.textArea.setWrapStyleWord(true);
    }

    @Override
    public final boolean isCellEditable(EventObject e) {
        // Only a double-click edits; typing into the cell does not.
        return e instanceof MouseEvent && ((MouseEvent) e).getClickCount() >= 2;
    }

    @Override
    public final Object getCellEditorValue() {
        return textArea.getText();
    }

    @Override
    public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        this.table = table;
        textArea.setText(value != null ? value.toString() : "");
        textArea.setCaretPosition(0);
        // The popup opens once the table has installed this editor, so stopping or cancelling
        // reaches the table.
        SwingUtilities.invokeLater(this::showPopup);
        return new JLabel(textArea.getText());
    }

    private void showPopup() {
        int result = JOptionPane.showConfirmDialog(table, new JScrollPane(textArea), field,
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (result == JOptionPane.OK_OPTION) stopCellEditing();
        else cancelCellEditing();
    }
}
