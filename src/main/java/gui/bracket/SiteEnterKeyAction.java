package gui.bracket;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Enter clicks the OK button, so it runs the same listener as a mouse click.
 */
final class SiteEnterKeyAction extends AbstractAction {
  private SiteDialog d;

  SiteEnterKeyAction(SiteDialog dialog, String name) {
    super(name);
    this.d = dialog;
  }

  public final void actionPerformed(ActionEvent e) {
    d.okButton.doClick();
  }
}
