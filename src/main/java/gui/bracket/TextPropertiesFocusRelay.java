/*
 * Both focus callbacks have empty bodies, so focus gained or lost on the listened component
 * triggers nothing; the stored dialog is never read.
 */
package gui.bracket;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final
class TextPropertiesFocusRelay
extends FocusAdapter
{
  private TextPropertiesDialog dialog;

  TextPropertiesFocusRelay(final TextPropertiesDialog dialog) {
    super();
    this.dialog = dialog;
  }

  public final void focusGained(final FocusEvent fe) {
  }

  public final void focusLost(final FocusEvent fe) {
  }
}
