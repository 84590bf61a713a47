package gui.bracket;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Only forwards key releases to BatchOutputJDialog.heightKeyTyped.
 */
final class BatchOutputSecondKeyAdapter extends KeyAdapter {
  private BatchOutputJDialog d;

  BatchOutputSecondKeyAdapter(BatchOutputJDialog dialog) {
    this.d = dialog;
  }

  public final void keyReleased(KeyEvent e) {
    BatchOutputJDialog.heightKeyTyped(d, e);
  }
}
