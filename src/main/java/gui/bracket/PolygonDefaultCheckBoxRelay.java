package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event and its bound dialog to PolygonDialog.defaultCheckBoxActionPerformed.
 */
final
class PolygonDefaultCheckBoxRelay
implements ActionListener
{
  private PolygonDialog dialog;

  PolygonDefaultCheckBoxRelay(final PolygonDialog dialog) {
    super();
    this.dialog = dialog;
  }

  public final void actionPerformed(final ActionEvent ae) {
    PolygonDialog.defaultCheckBoxActionPerformed(this.dialog, ae);
  }
}
