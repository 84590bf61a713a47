package gui.bracket;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes every item change, selections and deselections alike, to
 * ExportImageDialog.onResolutionChanged.
 */
final
class ExportImageResolutionRelay
implements ItemListener
{
  private ExportImageDialog dialog;

  ExportImageResolutionRelay(final ExportImageDialog dialog) {
    super();
    this.dialog = dialog;
  }

  public final void itemStateChanged(final ItemEvent ie) {
    ExportImageDialog.onResolutionChanged(this.dialog, ie);
  }
}
