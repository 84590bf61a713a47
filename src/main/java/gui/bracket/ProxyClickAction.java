/*
 * When fired, this action clicks the watermark dialog's OK button programmatically, so it runs the
 * same handlers as a real press.
 */
package gui.bracket;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ProxyClickAction extends AbstractAction {
  private WatermarkDialog d;

  ProxyClickAction(WatermarkDialog dialog, String name) {
    super(name);
    d = dialog;
  }

  public final void actionPerformed(ActionEvent e) {
    d.okButton.doClick();
  }
}
