package gui.bracket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards each mouse press to PropertiesDialog.chooseLineColor of the stored editor.
 */
final class PropertiesLineColorListener extends MouseAdapter {
  private PropertiesDialog editor;
  PropertiesLineColorListener(PropertiesDialog editor){
    this.editor=editor;
  }

  public final void mousePressed(MouseEvent e) {
    editor.chooseLineColor(e);
  }
}
