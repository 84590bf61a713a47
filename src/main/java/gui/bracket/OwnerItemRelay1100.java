package gui.bracket;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes every item change, selections and deselections alike, to
 * ShapePropertiesDialog.locationComboItemStateChanged.
 */
final
class OwnerItemRelay1100
implements ItemListener
{
  private ShapePropertiesDialog dialog;

  OwnerItemRelay1100(final ShapePropertiesDialog dialog) {
    super();
    this.dialog = dialog;
  }

  public final void itemStateChanged(final ItemEvent ie) {
    ShapePropertiesDialog.locationComboItemStateChanged(this.dialog, ie);
  }
}
