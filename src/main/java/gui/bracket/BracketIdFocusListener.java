/*
 * Attached to the dialog's ID field for focus changes; it keeps a dialog reference, and both its
 * focus-gained and focus-lost handlers take no action.
 */
package gui.bracket;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class BracketIdFocusListener extends FocusAdapter {

    private BracketDialog cs;

    BracketIdFocusListener(BracketDialog cs) {
        super();
        this.cs = cs;
    }

    @Override
    public final void focusGained(FocusEvent evt) {
    }

    @Override
    public final void focusLost(FocusEvent evt) {
    }
}
