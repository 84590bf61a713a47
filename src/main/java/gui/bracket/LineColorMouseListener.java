package gui.bracket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Only forwards presses; the behaviour lives in SiteDialog.lineColorPanelMousePressed.
 */
final class LineColorMouseListener extends MouseAdapter {
  private SiteDialog d;

  LineColorMouseListener(SiteDialog dialog) {
    this.d = dialog;
  }

  public final void mousePressed(MouseEvent e) {
    d.lineColorPanelMousePressed(e);
  }
}
