/*
 * Accepts action events and does nothing with them; the dialog stored at construction is never
 * read.
 */
package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final
class OwnerActionRelayNoop
implements ActionListener
{
  private PolygonDialog dialog;

  OwnerActionRelayNoop(final PolygonDialog owner) {
    super();
    this.dialog = owner;
  }

  public final void actionPerformed(final ActionEvent ae) {
  }
}
