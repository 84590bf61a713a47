package gui.bracket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Only mouse presses reach ShapePropertiesDialog.lineColorPanelMousePressed; releases and clicks
 * keep MouseAdapter's empty defaults.
 */
final
class ShapePropertiesLineColorPanelRelay
extends MouseAdapter
{
  private ShapePropertiesDialog dialog;

  ShapePropertiesLineColorPanelRelay(final ShapePropertiesDialog dialog) {
    super();
    this.dialog = dialog;
  }

  public final void mousePressed(final MouseEvent me) {
    ShapePropertiesDialog.lineColorPanelMousePressed(this.dialog, me);
  }
}
