/*
 * Turns item events from an end combo into a static ShapePropertiesDialog call, bound to one
 * dialog for the relay's life.
 */
package gui.bracket;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes every item change, selections and deselections alike, to
 * ShapePropertiesDialog.endComboItemStateChanged.
 */
final
class ShapePropertiesEndComboRelay
implements ItemListener
{
  /**
   * Fixed at construction; each event goes to this one dialog.
   */
  private ShapePropertiesDialog dialog;

  ShapePropertiesEndComboRelay(final ShapePropertiesDialog dialog) {
    super();
    this.dialog = dialog;
  }

  public final void itemStateChanged(final ItemEvent ie) {
    ShapePropertiesDialog.endComboItemStateChanged(this.dialog, ie);
  }
}
