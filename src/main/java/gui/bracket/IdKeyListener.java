/*
 * Ignores every key press; released and typed keys keep KeyAdapter's empty defaults.
 */
package gui.bracket;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class IdKeyListener extends KeyAdapter {
  private SiteDialog d;

  IdKeyListener(SiteDialog dialog) {
    this.d = dialog;
  }

  public final void keyPressed(KeyEvent e) {
  }
}
