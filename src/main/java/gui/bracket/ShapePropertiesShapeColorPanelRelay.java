package gui.bracket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Only mouse presses reach ShapePropertiesDialog.shapeColorPanelMousePressed; releases and clicks
 * keep MouseAdapter's empty defaults.
 */
final
class ShapePropertiesShapeColorPanelRelay
extends MouseAdapter
{
  private ShapePropertiesDialog dialog;

  ShapePropertiesShapeColorPanelRelay(final ShapePropertiesDialog dialog) {
    super();
    this.dialog = dialog;
  }

  public final void mousePressed(final MouseEvent me) {
    ShapePropertiesDialog.shapeColorPanelMousePressed(this.dialog, me);
  }
}
