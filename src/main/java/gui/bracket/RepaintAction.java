/*
 * Swing action that recenters the Editor's content and then repaints it, so the repaint request
 * follows the recentering.
 */
package gui.bracket;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RepaintAction extends AbstractAction
{
  private Editor panel;

  RepaintAction(Editor panel, String name)
  {
    super(name);
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event)
  {
    this.panel.centerContent();
    this.panel.repaint();
  }
}
