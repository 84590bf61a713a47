package gui.bracket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Only mouse presses reach ShapePropertiesDialog.textColorPanelMousePressed; releases and clicks
 * keep MouseAdapter's empty defaults.
 */
final
class ShapePropertiesTextColorPanelRelay
extends MouseAdapter
{
  private ShapePropertiesDialog dialog;

  ShapePropertiesTextColorPanelRelay(final ShapePropertiesDialog dialog) {
    super();
    this.dialog = dialog;
  }

  public final void mousePressed(final MouseEvent me) {
    ShapePropertiesDialog.textColorPanelMousePressed(this.dialog, me);
  }
}
