package gui.bracket;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Only forwards item changes of the end combo; the behaviour lives in
 * WatermarkDialog.handleEndPositionChange.
 */
final class EndPositionListener implements ItemListener {
  private WatermarkDialog d;

  EndPositionListener(WatermarkDialog dialog) {
    this.d = dialog;
  }

  public final void itemStateChanged(ItemEvent e) {
    WatermarkDialog.handleEndPositionChange(d, e);
  }
}
