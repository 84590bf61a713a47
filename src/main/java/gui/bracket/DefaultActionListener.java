package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Only forwards actions of the Default box; the behaviour lives in
 * SiteDialog.defaultCheckBoxActionPerformed.
 */
final class DefaultActionListener implements ActionListener {
  private SiteDialog d;

  DefaultActionListener(SiteDialog dialog) {
    this.d = dialog;
  }

  public final void actionPerformed(ActionEvent e) {
    d.defaultCheckBoxActionPerformed(e);
  }
}
