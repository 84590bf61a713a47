/*
 * Swing action that asks the Editor to redo, logs a CloneNotSupportedException at SEVERE level
 * instead of rethrowing it, and refreshes the Editor's list either way.
 */
package gui.bracket;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;

final class AddFileAction extends AbstractAction
{
  private Editor panel;

  AddFileAction(Editor panel, String name)
  {
    super(name);
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event)
  {
    try {
      panel.redo();
    }
    catch (CloneNotSupportedException ex) {
      Logger.getLogger(Editor.class.getName()).log(Level.SEVERE, null, ex);
    }
    
    panel.refreshList();
  
  }
}
