/*
 * Both focus callbacks have empty bodies, so focus gained or lost on the listened component
 * triggers nothing; the dialog is never read.
 */
package gui.bracket;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final
class OwnerFocusRelay
extends FocusAdapter
{
  private PolygonDialog dialog;

  OwnerFocusRelay(final PolygonDialog dialog) {
    super();
    this.dialog = dialog;
  }

  public final void focusGained(final FocusEvent fe) {
  }

  public final void focusLost(final FocusEvent fe) {
  }
}
