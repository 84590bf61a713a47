package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Only forwards the event; the behaviour lives in BatchOutputJDialog.cancel.
 */
final class BatchOutputCancelListener implements ActionListener {
  private BatchOutputJDialog d;

  BatchOutputCancelListener(BatchOutputJDialog dialog) {
    this.d = dialog;
  }

  public final void actionPerformed(ActionEvent e) {
    BatchOutputJDialog.cancel(d, e);
  }
}
