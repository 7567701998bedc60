package mellanor;

import java.awt.Frame;

/**
 * Tells that the filter is incomplete; nothing is read back.
 */
final class FilterWarningDialog extends ConfirmDialog {

    FilterWarningDialog(Frame owner, boolean modal) {
        super(owner,
                "Choose a text, date or weekday filter and enter its text or dates. Between and Outside also need an end date.",
                "OK", null);
    }
}
