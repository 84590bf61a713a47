package gui.bracket;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes every item change, selections and deselections alike, to ExportImageDialog.onUnitChanged.
 */
final
class ExportImageUnitRelay
implements ItemListener
{
  private ExportImageDialog dialog;

  ExportImageUnitRelay(final ExportImageDialog dialog) {
    super();
    this.dialog = dialog;
  }

  public final void itemStateChanged(final ItemEvent ie) {
    ExportImageDialog.onUnitChanged(this.dialog, ie);
  }
}
