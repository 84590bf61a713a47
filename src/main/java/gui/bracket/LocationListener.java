package gui.bracket;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Only forwards item changes of the location combo; the behaviour lives in
 * WatermarkDialog.handleLocationChange.
 */
final class LocationListener implements ItemListener {
  private WatermarkDialog d;

  LocationListener(WatermarkDialog dialog) {
    this.d = dialog;
  }

  public final void itemStateChanged(ItemEvent e) {
    WatermarkDialog.handleLocationChange(d, e);
  }
}
