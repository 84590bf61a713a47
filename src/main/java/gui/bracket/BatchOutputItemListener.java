package gui.bracket;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Only forwards item changes to BatchOutputJDialog.unitChanged.
 */
final class BatchOutputItemListener implements ItemListener {
  private BatchOutputJDialog d;

  BatchOutputItemListener(BatchOutputJDialog dialog) {
    this.d = dialog;
  }

  public final void itemStateChanged(ItemEvent e) {
    BatchOutputJDialog.unitChanged(d, e);
  }
}
