package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to PropertiesDialog.okButtonActionListener of the stored editor.
 */
final class PropertiesOkButtonListener implements ActionListener{
  private PropertiesDialog editor;
  PropertiesOkButtonListener(PropertiesDialog editor){
    this.editor=editor;
  }

  public final void actionPerformed(ActionEvent e) {
    editor.okButtonActionListener(e);
  }
}
