/*
 * Turns its key binding into a click on the dialog's cancel button, so the key runs the button's
 * own listeners.
 */
package gui.bracket;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SiteEscapeKeyAction extends AbstractAction {
  private SiteDialog d;

  SiteEscapeKeyAction(SiteDialog dialog, String name) {
    super(name);
    this.d = dialog;
  }

  public final void actionPerformed(ActionEvent e) {
    d.cancelButton.doClick();
  }
}
