/*
 * Closes the bracket dialog when its Cancel button fires by disposing it, and leaves the dialog's
 * result untouched.
 */
package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BracketCancelListener implements ActionListener {

    private BracketDialog dialog;

    BracketCancelListener(BracketDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
