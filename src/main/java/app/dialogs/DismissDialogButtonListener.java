/*
 * Adds no behaviour: a click dismisses the given dialog through the inherited onClick.
 */
package app.dialogs;

import androidx.appcompat.app.AlertDialog;

/** Close button of the set-password dialog; closes it like DismissDialogListener. */
public class DismissDialogButtonListener extends DismissDialogListener {

    public DismissDialogButtonListener(AlertDialog dialog) {
        super(dialog);
    }
}
