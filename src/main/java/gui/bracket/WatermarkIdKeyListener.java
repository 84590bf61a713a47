/*
 * Key listener on the watermark dialog's ID field; keyPressed has an empty body, so key presses
 * trigger nothing here.
 */
package gui.bracket;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class WatermarkIdKeyListener extends KeyAdapter {
    private WatermarkDialog dialog;
    WatermarkIdKeyListener(WatermarkDialog dialog){
      this.dialog = dialog;
    }
    public final void keyPressed(KeyEvent e) {
    }
}
