package gui.bracket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Only forwards mouse presses on the text colour panel; the behaviour lives in
 * WatermarkDialog.handleTextColorPress.
 */
final class TextColorListener extends MouseAdapter {
  private WatermarkDialog d;

  TextColorListener(WatermarkDialog dialog) {
    this.d = dialog;
  }

  public final void mousePressed(MouseEvent e) {
    WatermarkDialog.handleTextColorPress(d, e);
  }
}
