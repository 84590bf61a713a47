/*
 * Every item event is forwarded, whether it reports a selection or a deselection; any filtering is
 * left to formatChanged, which receives the bound dialog.
 */
package gui.bracket;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Only forwards item changes to BatchOutputJDialog.formatChanged.
 */
final class BatchOutputFormatListener implements ItemListener {
  private BatchOutputJDialog d;

  BatchOutputFormatListener(BatchOutputJDialog dialog) {
    this.d = dialog;
  }

  public final void itemStateChanged(ItemEvent e) {
    BatchOutputJDialog.formatChanged(d, e);
  }
}
