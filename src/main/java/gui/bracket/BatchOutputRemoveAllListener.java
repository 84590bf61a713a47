/*
 * One listener per dialog: each action event calls the static removeAll with the dialog fixed at
 * construction and the event unchanged.
 */
package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Only forwards the event to BatchOutputJDialog.removeAll.
 */
final class BatchOutputRemoveAllListener implements ActionListener {
  private BatchOutputJDialog d;

  BatchOutputRemoveAllListener(BatchOutputJDialog dialog) {
    this.d = dialog;
  }

  public final void actionPerformed(ActionEvent e) {
    BatchOutputJDialog.removeAll(d, e);
  }
}
