package gui.bracket;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Attached to the ID field, where key presses have no effect.
 */
final class IdKeyListener2 extends KeyAdapter {
    private WatermarkDialog dialog;
    IdKeyListener2(WatermarkDialog dialog){
      this.dialog = dialog;
    }
    public final void keyPressed(KeyEvent e) {
    }
}
