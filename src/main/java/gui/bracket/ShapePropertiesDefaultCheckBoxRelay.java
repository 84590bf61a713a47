/*
 * Turns checkbox action events into a static ShapePropertiesDialog call; the relay holds nothing
 * but the dialog set once at construction.
 */
package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event and its bound dialog to
 * ShapePropertiesDialog.defaultCheckBoxActionPerformed.
 */
final
class ShapePropertiesDefaultCheckBoxRelay
implements ActionListener
{
  /**
   * Never reassigned, so each event reaches the same dialog.
   */
  private ShapePropertiesDialog dialog;

  ShapePropertiesDefaultCheckBoxRelay(final ShapePropertiesDialog dialog) {
    super();
    this.dialog = dialog;
  }

  public final void actionPerformed(final ActionEvent ae) {
    ShapePropertiesDialog.defaultCheckBoxActionPerformed(this.dialog, ae);
  }
}
