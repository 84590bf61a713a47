package gui.bracket;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Only key releases reach ExportImageDialog.onWidthEdited; presses and typed keys keep KeyAdapter's
 * empty defaults.
 */
final
class ExportImageWidthRelay
extends KeyAdapter
{
  private ExportImageDialog dialog;

  ExportImageWidthRelay(final ExportImageDialog dialog) {
    super();
    this.dialog = dialog;
  }

  public final void keyReleased(final KeyEvent ke) {
    ExportImageDialog.onWidthEdited(this.dialog, ke);
  }
}
