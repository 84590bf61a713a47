/*
 * Mouse listener on the dialog's line color panel; each press passes the dialog and event to
 * handleLineColorPress, which opens a color chooser.
 */
package gui.bracket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class WatermarkLineColorMouseListener extends MouseAdapter {
  private WatermarkDialog dialog;
  WatermarkLineColorMouseListener(WatermarkDialog dialog){
    this.dialog = dialog;
  }
    public final void mousePressed(MouseEvent e) {
      WatermarkDialog.handleLineColorPress(dialog, e);
    }
}
