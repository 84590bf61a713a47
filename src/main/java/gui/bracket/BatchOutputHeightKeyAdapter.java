/*
 * Only key releases are forwarded, once per release; presses and typed events fall to KeyAdapter's
 * empty defaults and reach no handler.
 */
package gui.bracket;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Only forwards key releases to BatchOutputJDialog.heightKeyTyped.
 */
final class BatchOutputHeightKeyAdapter extends KeyAdapter {
  private BatchOutputJDialog d;

  BatchOutputHeightKeyAdapter(BatchOutputJDialog dialog) {
    this.d = dialog;
  }

  public final void keyReleased(KeyEvent e) {
    BatchOutputJDialog.heightKeyTyped(d, e);
  }
}
