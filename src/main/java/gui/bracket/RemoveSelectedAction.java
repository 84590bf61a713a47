/*
 * Swing action that asks the Editor to undo, logs a CloneNotSupportedException at SEVERE level
 * instead of rethrowing it, and refreshes the Editor's list whether or not undo succeeded.
 */
package gui.bracket;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;

final class RemoveSelectedAction
  extends AbstractAction
{
  private Editor panel;

  RemoveSelectedAction(Editor panel, String name)
  {
    super(name);
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event)
  {
    try
    {
      panel.undo();
    }
    catch (CloneNotSupportedException ex)
    {
      Logger.getLogger(Editor.class.getName()).log(Level.SEVERE, null, ex);
    }
    panel.refreshList();
  }
}
