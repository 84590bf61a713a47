package gui.bracket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Only mouse presses reach PolygonDialog.handle600; releases and clicks keep MouseAdapter's empty
 * defaults.
 */
final
class OwnerMousePressRelay
extends MouseAdapter
{
  private PolygonDialog dialog;

  OwnerMousePressRelay(final PolygonDialog dialog) {
    super();
    this.dialog = dialog;
  }

  public final void mousePressed(final MouseEvent me) {
    PolygonDialog.handle600(this.dialog, me);
  }
}
