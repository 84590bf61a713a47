package gui.bracket;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Only forwards focus loss; the behaviour lives in SiteDialog.positionFieldFocusLost.
 */
final class SitePositionFocusLostAdapter extends FocusAdapter {
  private SiteDialog d;

  SitePositionFocusLostAdapter(SiteDialog dialog) {
    this.d = dialog;
  }

  public final void focusLost(FocusEvent e) {
    d.positionFieldFocusLost(e);
  }
}
