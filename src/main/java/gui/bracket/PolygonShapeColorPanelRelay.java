package gui.bracket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Only mouse presses reach PolygonDialog.shapeColorPanelMousePressed; releases and clicks keep
 * MouseAdapter's empty defaults.
 */
final
class PolygonShapeColorPanelRelay
extends MouseAdapter
{
  private PolygonDialog dialog;

  PolygonShapeColorPanelRelay(final PolygonDialog dialog) {
    super();
    this.dialog = dialog;
  }

  public final void mousePressed(final MouseEvent me) {
    PolygonDialog.shapeColorPanelMousePressed(this.dialog, me);
  }
}
