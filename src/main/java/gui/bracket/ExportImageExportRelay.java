package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event and its bound dialog to ExportImageDialog.onExport.
 */
final
class ExportImageExportRelay
implements ActionListener
{
  private ExportImageDialog dialog;

  ExportImageExportRelay(final ExportImageDialog dialog) {
    super();
    this.dialog = dialog;
  }

  public final void actionPerformed(final ActionEvent ae) {
    ExportImageDialog.onExport(this.dialog, ae);
  }
}
