package gui.bracket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards each mouse press to PropertiesDialog.chooseFillColor of the stored editor.
 */
final class PropertiesFillColorListener extends MouseAdapter {
  private PropertiesDialog editor;
  PropertiesFillColorListener(PropertiesDialog editor){
    this.editor=editor;
  }

  public final void mousePressed(MouseEvent e) {
    editor.chooseFillColor(e);
  }
  
}
