/*
 * Every item event is forwarded, selection and deselection alike, so unitChanged decides which
 * ones matter; the dialog is fixed at construction.
 */
package gui.bracket;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Only forwards item changes to BatchOutputJDialog.unitChanged.
 */
final class BatchOutputUnitListener implements ItemListener {
  private BatchOutputJDialog d;

  BatchOutputUnitListener(BatchOutputJDialog dialog) {
    this.d = dialog;
  }

  public final void itemStateChanged(ItemEvent e) {
    BatchOutputJDialog.unitChanged(d, e);
  }
}
