package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event and its bound dialog to PolygonDialog.cancelButtonActionPerformed.
 */
final
class OwnerActionRelay700
implements ActionListener
{
  private PolygonDialog dialog;

  OwnerActionRelay700(final PolygonDialog dialog) {
    super();
    this.dialog = dialog;
  }

  public final void actionPerformed(final ActionEvent ae) {
    PolygonDialog.cancelButtonActionPerformed(this.dialog, ae);
  }
}
