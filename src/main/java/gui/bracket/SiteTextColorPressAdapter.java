package gui.bracket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Only forwards presses; the behaviour lives in SiteDialog.textColorPanelMousePressed.
 */
final class SiteTextColorPressAdapter extends MouseAdapter {
  private SiteDialog d;

  SiteTextColorPressAdapter(SiteDialog dialog) {
    this.d = dialog;
  }

  public final void mousePressed(MouseEvent e) {
    d.textColorPanelMousePressed(e);
  }
}
