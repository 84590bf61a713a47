/*
 * Bound to ESCAPE in the dialog's root pane; it clicks Cancel programmatically, so the key
 * disposes the dialog through the same listener as the button.
 */
package gui.bracket;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class BracketEscapeAction extends AbstractAction {

    private BracketDialog td;

    BracketEscapeAction(BracketDialog td, String key) {
        super(key);
        this.td = td;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        td.cancelButton.doClick();
    }
}
