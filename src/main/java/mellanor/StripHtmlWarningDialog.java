package mellanor;

import java.awt.Frame;

/**
 * Asks before HTML is stripped from the selected descriptions; result 1 means strip.
 */
final class StripHtmlWarningDialog extends ConfirmDialog {

    StripHtmlWarningDialog(Frame owner, boolean modal) {
        super(owner,
                "HTML will be removed from the descriptions of the selected events.\n\nEdit > Undo Changes to Texts restores them until you Save.",
                "Strip HTML", "Cancel");
    }
}
