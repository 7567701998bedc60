package mellanor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Copies the Replace Text controls into the dialog's fields, sets scope from the events box and
 * hides the dialog so the blocked modal caller resumes.
 */
final class ReplaceListener implements ActionListener {
    private ReplaceDialog owner;

    ReplaceListener(ReplaceDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.findText = owner.findField.getText();
        owner.replaceText = owner.replaceField.getText();
        owner.matchCase = owner.matchCaseCheckBox.isSelected();
        owner.wholeWord = owner.wholeWordCheckBox.isSelected();
        owner.useRegex = owner.regexCheckBox.isSelected();
        owner.inSummary = owner.summaryCheckBox.isSelected();
        owner.inDescription = owner.descriptionCheckBox.isSelected();
        owner.inLocation = owner.locationCheckBox.isSelected();
        owner.scope = (String) owner.scopeCombo.getSelectedItem();
        owner.setVisible(false);
    }
}
