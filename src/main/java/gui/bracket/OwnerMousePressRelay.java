package gui.bracket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Only mouse presses reach PolygonDialog.borderColorPanelMousePressed; releases and clicks keep
 * MouseAdapter's empty defaults.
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
    PolygonDialog.borderColorPanelMousePressed(this.dialog, me);
  }
}
