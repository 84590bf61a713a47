/*
 * A named AbstractAction that clicks the dialog's okButton from code, so that button's own
 * listeners run as for a real click.
 */
package gui.bracket;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final
class OwnerClickAction
extends AbstractAction
{
  private PolygonDialog dialog;

  OwnerClickAction(final PolygonDialog dialog, final String actionName) {
    super(actionName);
    this.dialog = dialog;
  }

  public final void actionPerformed(final ActionEvent ae) {
    this.dialog.okButton.doClick();
  }
}
