package gui.bracket;

import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;

final
class OwnerInputMethodRelay700
implements InputMethodListener
{
  private ShapePropertiesDialog dialog;

  OwnerInputMethodRelay700(final ShapePropertiesDialog dialog) {
    super();
    this.dialog = dialog;
  }

  /**
   * Required by InputMethodListener; caret moves are ignored, only composed text changes reach
   * heightFieldInputMethodTextChanged.
   */
  public final void caretPositionChanged(final InputMethodEvent ime) {
  }

  public final void inputMethodTextChanged(final InputMethodEvent ime) {
    ShapePropertiesDialog.heightFieldInputMethodTextChanged(this.dialog, ime);
  }
}
