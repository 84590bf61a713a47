package gui.bracket;

import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;

final
class ShapePropertiesHeightFieldRelay
implements InputMethodListener
{
  private ShapePropertiesDialog dialog;

  ShapePropertiesHeightFieldRelay(final ShapePropertiesDialog dialog) {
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
