package gui.bracket;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes every item change and its bound dialog to PolygonDialog.locationComboBoxItemStateChanged.
 */
final
class OwnerItemRelay
implements ItemListener
{
  private PolygonDialog dialog;

  OwnerItemRelay(final PolygonDialog dialog) {
    super();
    this.dialog = dialog;
  }

  public final void itemStateChanged(final ItemEvent ie) {
    PolygonDialog.locationComboBoxItemStateChanged(this.dialog, ie);
  }
}
