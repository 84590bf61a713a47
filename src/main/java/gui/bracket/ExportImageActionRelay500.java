package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event and its bound dialog to ExportImageDialog.onCancel.
 */
final
class ExportImageActionRelay500
implements ActionListener
{
  private ExportImageDialog dialog;

  ExportImageActionRelay500(final ExportImageDialog dialog) {
    super();
    this.dialog = dialog;
  }

  public final void actionPerformed(final ActionEvent ae) {
    ExportImageDialog.onCancel(this.dialog, ae);
  }
}
