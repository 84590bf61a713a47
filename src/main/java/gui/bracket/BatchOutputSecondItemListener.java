package gui.bracket;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Only forwards item changes to BatchOutputJDialog.handleSecondItemChanged.
 */
final class BatchOutputSecondItemListener implements ItemListener {
  private BatchOutputJDialog d;

  BatchOutputSecondItemListener(BatchOutputJDialog dialog) {
    this.d = dialog;
  }

  public final void itemStateChanged(ItemEvent e) {
    BatchOutputJDialog.handleSecondItemChanged(d, e);
  }
}
