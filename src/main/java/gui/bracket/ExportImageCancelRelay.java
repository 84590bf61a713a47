package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event and its bound dialog to ExportImageDialog.onCancel.
 */
final
class ExportImageCancelRelay
implements ActionListener
{
  private ExportImageDialog dialog;

  ExportImageCancelRelay(final ExportImageDialog dialog) {
    super();
    this.dialog = dialog;
  }

  public final void actionPerformed(final ActionEvent ae) {
    ExportImageDialog.onCancel(this.dialog, ae);
  }
}
