/*
 * Attached to the ID field for key presses; it keeps a dialog reference, and its keyPressed
 * handler takes no action.
 */
package gui.bracket;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class BracketIdKeyListener extends KeyAdapter {

    private BracketDialog cs;

    BracketIdKeyListener(BracketDialog cs) {
        super();
        this.cs = cs;
    }

    @Override
    public final void keyPressed(KeyEvent evt) {
    }
}
