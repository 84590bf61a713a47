/*
 * Listens for input-method events on behalf of one ShapePropertiesDialog and hands text
 * composition to a static handler on that dialog, passing the event along unchanged.
 */
package gui.bracket;

import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;

final
class ShapePropertiesRotationSpinnerRelay
implements InputMethodListener
{
  /**
   * Fixed at construction and passed to each handler call.
   */
  private ShapePropertiesDialog dialog;

  ShapePropertiesRotationSpinnerRelay(final ShapePropertiesDialog dialog) {
    super();
    this.dialog = dialog;
  }

  /**
   * Required by InputMethodListener; caret moves are ignored, only composed text changes reach
   * rotationSpinnerInputMethodTextChanged.
   */
  public final void caretPositionChanged(final InputMethodEvent ime) {
  }

  public final void inputMethodTextChanged(final InputMethodEvent ime) {
    ShapePropertiesDialog.rotationSpinnerInputMethodTextChanged(this.dialog, ime);
  }
}
