/*
 * Key presses reach an empty body and are ignored; releases and typed keys keep KeyAdapter's empty
 * defaults too.
 */
package gui.bracket;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final
class TextPropertiesKeyRelay
extends KeyAdapter
{
  private TextPropertiesDialog dialog;

  TextPropertiesKeyRelay(final TextPropertiesDialog dialog) {
    super();
    this.dialog = dialog;
  }

  public final void keyPressed(final KeyEvent ke) {
  }
}
