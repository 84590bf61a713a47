package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event and its bound dialog to ExportImageDialog.onBrowse.
 */
final
class ExportImageBrowseRelay
implements ActionListener
{
  private ExportImageDialog dialog;

  ExportImageBrowseRelay(final ExportImageDialog dialog) {
    super();
    this.dialog = dialog;
  }

  public final void actionPerformed(final ActionEvent ae) {
    ExportImageDialog.onBrowse(this.dialog, ae);
  }
}
