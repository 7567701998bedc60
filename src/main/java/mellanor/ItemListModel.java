/*
 * Serves a fixed list of five strings to a Swing list; getElementAt indexes the array directly, so
 * indices must fall between 0 and 4.
 */
package mellanor;

import javax.swing.AbstractListModel;

final class ItemListModel extends AbstractListModel {

    private String[] items = {"Item 1", "Item 2", "Item 3", "Item 4", "Item 5"};

    private MainWindow frame;

    ItemListModel(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final int getSize() {
        return items.length;
    }

    @Override
    public final Object getElementAt(int i) {
        return items[i];
    }
}
