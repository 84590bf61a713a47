/*
 * Each instance is bound to one dialog at construction and passes every action event, unchanged,
 * to the static browseFolder together with that dialog.
 */
package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Only forwards the event to BatchOutputJDialog.browseFolder.
 */
final class BatchOutputBrowseListener implements ActionListener {
  private BatchOutputJDialog d;

  BatchOutputBrowseListener(BatchOutputJDialog dialog) {
    this.d = dialog;
  }

  public final void actionPerformed(ActionEvent e) {
    BatchOutputJDialog.browseFolder(d, e);
  }
}
