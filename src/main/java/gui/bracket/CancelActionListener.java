/*
 * Binds cancel clicks to one SiteDialog: each event reaches that dialog's
 * cancelButtonActionPerformed unchanged.
 */
package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Only forwards actions; the behaviour lives in SiteDialog.cancelButtonActionPerformed.
 */
final class CancelActionListener implements ActionListener {
  /**
   * Set once by the constructor; every event goes to this same dialog.
   */
  private SiteDialog d;

  CancelActionListener(SiteDialog dialog) {
    this.d = dialog;
  }

  public final void actionPerformed(ActionEvent e) {
    d.cancelButtonActionPerformed(e);
  }
}
