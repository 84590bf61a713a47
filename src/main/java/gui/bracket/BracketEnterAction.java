/*
 * Bound to ENTER in the dialog's root pane; it clicks OK programmatically, so the key runs the
 * same validation and result building as the button.
 */
package gui.bracket;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class BracketEnterAction extends AbstractAction {

    private BracketDialog td;

    BracketEnterAction(BracketDialog td, String key) {
        super(key);
        this.td = td;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        td.okButton.doClick();
    }
}
