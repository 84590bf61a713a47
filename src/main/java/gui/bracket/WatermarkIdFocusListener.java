/*
 * Focus listener attached to the watermark dialog's ID field; both handlers have empty bodies, so
 * focus changes trigger nothing here.
 */
package gui.bracket;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class WatermarkIdFocusListener extends FocusAdapter {
      private WatermarkDialog dialog;
      WatermarkIdFocusListener(WatermarkDialog dialog){
        this.dialog = dialog;
      }
      public final void focusGained(FocusEvent e) {
      }
      public final void focusLost(FocusEvent e) {
      }
  }
