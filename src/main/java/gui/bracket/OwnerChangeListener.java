package gui.bracket;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Only forwards state changes; the behaviour lives in SiteDialog.showPositionCheckBoxStateChanged.
 */
final class OwnerChangeListener implements ChangeListener {
  private SiteDialog d;

  OwnerChangeListener(SiteDialog dialog) {
    this.d = dialog;
  }

  public final void stateChanged(ChangeEvent e) {
    d.showPositionCheckBoxStateChanged(e);
  }
}
