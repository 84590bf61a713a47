package gui.bracket;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Only forwards focus loss; the behaviour lives in SiteDialog.nameFieldFocusLost.
 */
final class SiteNameFocusLostAdapter extends FocusAdapter {
  private SiteDialog d;

  SiteNameFocusLostAdapter(SiteDialog dialog) {
    this.d = dialog;
  }

  public final void focusLost(FocusEvent e) {
    d.nameFieldFocusLost(e);
  }
}
