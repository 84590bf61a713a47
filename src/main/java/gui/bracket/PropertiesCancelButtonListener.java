package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to PropertiesDialog.cancelButtonActionListener of the stored editor.
 */
final class PropertiesCancelButtonListener implements ActionListener {
  private PropertiesDialog editor;
  PropertiesCancelButtonListener(PropertiesDialog editor){
    this.editor=editor;
  }

  public final void actionPerformed(ActionEvent e) {
    editor.cancelButtonActionListener(e);
  }
}
