package gui.bracket;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Only key releases reach ExportImageDialog.onHeightEdited; presses and typed keys keep
 * KeyAdapter's empty defaults.
 */
final
class ExportImageHeightRelay
extends KeyAdapter
{
  private ExportImageDialog dialog;

  ExportImageHeightRelay(final ExportImageDialog dialog) {
    super();
    this.dialog = dialog;
  }

  public final void keyReleased(final KeyEvent ke) {
    ExportImageDialog.onHeightEdited(this.dialog, ke);
  }
}
