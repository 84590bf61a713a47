/*
 * Bound to a single dialog at construction; every action event calls the static exportImages with
 * that dialog and the event itself.
 */
package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Only forwards the event to BatchOutputJDialog.exportImages.
 */
final class BatchOutputExportListener implements ActionListener {
  private BatchOutputJDialog d;

  BatchOutputExportListener(BatchOutputJDialog dialog) {
    this.d = dialog;
  }

  public final void actionPerformed(ActionEvent e) {
    BatchOutputJDialog.exportImages(d, e);
  }
}
