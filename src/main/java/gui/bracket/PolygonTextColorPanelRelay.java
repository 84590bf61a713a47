package gui.bracket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Only mouse presses reach PolygonDialog.textColorPanelMousePressed; releases and clicks keep
 * MouseAdapter's empty defaults.
 */
final
class PolygonTextColorPanelRelay
extends MouseAdapter
{
  private PolygonDialog dialog;

  PolygonTextColorPanelRelay(final PolygonDialog dialog) {
    super();
    this.dialog = dialog;
  }

  public final void mousePressed(final MouseEvent me) {
    PolygonDialog.textColorPanelMousePressed(this.dialog, me);
  }
}
