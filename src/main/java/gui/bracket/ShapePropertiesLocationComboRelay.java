/*
 * Turns item events from a location combo into a static ShapePropertiesDialog call; the relay
 * keeps only the dialog it was built with.
 */
package gui.bracket;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes every item change, selections and deselections alike, to
 * ShapePropertiesDialog.locationComboItemStateChanged.
 */
final
class ShapePropertiesLocationComboRelay
implements ItemListener
{
  /**
   * Assigned only in the constructor, never changed.
   */
  private ShapePropertiesDialog dialog;

  ShapePropertiesLocationComboRelay(final ShapePropertiesDialog dialog) {
    super();
    this.dialog = dialog;
  }

  public final void itemStateChanged(final ItemEvent ie) {
    ShapePropertiesDialog.locationComboItemStateChanged(this.dialog, ie);
  }
}
