package gui.bracket;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Only forwards focus loss; the behaviour lives in SiteDialog.nameFieldFocusLost.
 */
final class OwnerSecondFocusLostAdapter extends FocusAdapter {
  private SiteDialog d;

  OwnerSecondFocusLostAdapter(SiteDialog dialog) {
    this.d = dialog;
  }

  public final void focusLost(FocusEvent e) {
    d.nameFieldFocusLost(e);
  }
}
