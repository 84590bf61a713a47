package gui.bracket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Only forwards mouse presses on the style colour panel; the behaviour lives in
 * WatermarkDialog.handleStyleColorPress.
 */
final class StyleColorListener extends MouseAdapter {
  private WatermarkDialog d;

  StyleColorListener(WatermarkDialog dialog) {
    this.d = dialog;
  }

  public final void mousePressed(MouseEvent e) {
    WatermarkDialog.handleStyleColorPress(d, e);
  }
}
