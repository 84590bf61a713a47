/*
 * Swing action whose only effect is calling adjustPolyline on the Editor it was given at
 * construction.
 */
package gui.bracket;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ResetAction extends AbstractAction
{
  private Editor panel;

  ResetAction(Editor panel, String name)
  {
    super(name);
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event)
  {
    this.panel.adjustPolyline();
  }
}
