/*
 * Key presses reach an empty body and are ignored; releases and typed keys keep KeyAdapter's empty
 * defaults.
 */
package gui.bracket;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final
class OwnerKeyRelay
extends KeyAdapter
{
  private PolygonDialog dialog;

  OwnerKeyRelay(final PolygonDialog dialog) {
    super();
    this.dialog = dialog;
  }

  public final void keyPressed(final KeyEvent ke) {
  }
}
