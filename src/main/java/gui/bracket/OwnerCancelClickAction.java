/*
 * A named AbstractAction that clicks the dialog's cancelButton from code, so that button's own
 * listeners run as for a real click.
 */
package gui.bracket;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final
class OwnerCancelClickAction
extends AbstractAction
{
  private PolygonDialog dialog;

  OwnerCancelClickAction(final PolygonDialog dialog, final String actionName) {
    super(actionName);
    this.dialog = dialog;
  }

  public final void actionPerformed(final ActionEvent ae) {
    this.dialog.cancelButton.doClick();
  }
}
