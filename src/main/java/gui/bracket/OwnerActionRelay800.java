package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event and its bound dialog to PolygonDialog.okButtonActionPerformed.
 */
final
class OwnerActionRelay800
implements ActionListener
{
  private PolygonDialog dialog;

  OwnerActionRelay800(final PolygonDialog dialog) {
    super();
    this.dialog = dialog;
  }

  public final void actionPerformed(final ActionEvent ae) {
    PolygonDialog.okButtonActionPerformed(this.dialog, ae);
  }
}
