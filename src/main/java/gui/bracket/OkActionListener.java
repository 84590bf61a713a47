package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Only forwards actions; the behaviour lives in SiteDialog.okButtonActionPerformed.
 */
final class OkActionListener implements ActionListener {
  private SiteDialog d;

  OkActionListener(SiteDialog dialog) {
    this.d = dialog;
  }

  public final void actionPerformed(ActionEvent e) {
    d.okButtonActionPerformed(e);
  }
}
