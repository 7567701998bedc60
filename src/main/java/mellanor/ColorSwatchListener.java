package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Picks the swatch's colour: sets selectedKey and applied on the owner, then hides it so the
 * blocked modal caller resumes.
 */
final class ColorSwatchListener implements ActionListener {
    private ColorOptions owner;
    private String key;

    ColorSwatchListener(ColorOptions owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.selectedKey = key;
        owner.applied = true;
        owner.setVisible(false);
    }
}
