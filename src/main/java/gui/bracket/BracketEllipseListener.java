/*
 * Gives the Ellipse radio button an action listener; it keeps the dialog reference, but its
 * handler takes no action.
 */
package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BracketEllipseListener implements ActionListener {

    private BracketDialog dialog;

    BracketEllipseListener(BracketDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
    }
}
