package gui.bracket;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes every item change, selections and deselections alike, to
 * ShapePropertiesDialog.endComboItemStateChanged.
 */
final
class OwnerItemRelay600
implements ItemListener
{
  private ShapePropertiesDialog dialog;

  OwnerItemRelay600(final ShapePropertiesDialog dialog) {
    super();
    this.dialog = dialog;
  }

  public final void itemStateChanged(final ItemEvent ie) {
    ShapePropertiesDialog.endComboItemStateChanged(this.dialog, ie);
  }
}
