package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event and its bound dialog to PolygonDialog.cancelButtonActionPerformed.
 */
final
class PolygonCancelButtonRelay
implements ActionListener
{
  private PolygonDialog dialog;

  PolygonCancelButtonRelay(final PolygonDialog dialog) {
    super();
    this.dialog = dialog;
  }

  public final void actionPerformed(final ActionEvent ae) {
    PolygonDialog.cancelButtonActionPerformed(this.dialog, ae);
  }
}
