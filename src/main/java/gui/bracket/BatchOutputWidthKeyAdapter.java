/*
 * Only key releases reach widthKeyTyped, once per release; key presses and typed events keep
 * KeyAdapter's empty defaults and are ignored.
 */
package gui.bracket;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Only forwards key releases to BatchOutputJDialog.widthKeyTyped.
 */
final class BatchOutputWidthKeyAdapter extends KeyAdapter {
  private BatchOutputJDialog d;

  BatchOutputWidthKeyAdapter(BatchOutputJDialog dialog) {
    this.d = dialog;
  }

  public final void keyReleased(KeyEvent e) {
    BatchOutputJDialog.widthKeyTyped(d, e);
  }
}
