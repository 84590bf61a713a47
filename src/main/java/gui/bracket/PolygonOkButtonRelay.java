package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event and its bound dialog to PolygonDialog.okButtonActionPerformed.
 */
final
class PolygonOkButtonRelay
implements ActionListener
{
  private PolygonDialog dialog;

  PolygonOkButtonRelay(final PolygonDialog dialog) {
    super();
    this.dialog = dialog;
  }

  public final void actionPerformed(final ActionEvent ae) {
    PolygonDialog.okButtonActionPerformed(this.dialog, ae);
  }
}
