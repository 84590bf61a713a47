package gui.bracket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards each mouse press to PropertiesDialog.chooseLineColor of the stored editor.
 */
final class EditorMouseListenerB extends MouseAdapter {
  private PropertiesDialog editor;
  EditorMouseListenerB(PropertiesDialog editor){
    this.editor=editor;
  }

  public final void mousePressed(MouseEvent e) {
    editor.chooseLineColor(e);
  }
}
