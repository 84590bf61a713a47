/*
 * Binds mouse presses on a SiteDialog shape colour panel to that dialog's instance handler,
 * keeping a single dialog reference.
 */
package gui.bracket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Only forwards presses; the behaviour lives in SiteDialog.shapeColorPanelMousePressed.
 */
final class SiteShapeColorPressAdapter extends MouseAdapter {
  private SiteDialog d;

  SiteShapeColorPressAdapter(SiteDialog dialog) {
    this.d = dialog;
  }

  public final void mousePressed(MouseEvent e) {
    d.shapeColorPanelMousePressed(e);
  }
}
