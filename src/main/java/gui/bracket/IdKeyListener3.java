package gui.bracket;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key listener on the ID field. Key presses change no state.
 */
final class IdKeyListener3 extends KeyAdapter {

    private BracketDialog cs;

    IdKeyListener3(BracketDialog cs) {
        super();
        this.cs = cs;
    }

    @Override
    public final void keyPressed(KeyEvent evt) {
        BracketDialog tempCs = cs;
    }
}
