package gui.bracket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards each mouse press to ProteinEditDialog.handleEditorPress with the stored editor.
 */
final class EditorMouseListenerA extends MouseAdapter {
  private ProteinEditDialog editor;
  EditorMouseListenerA(ProteinEditDialog editor){
    this.editor=editor;
  }

  public final void mousePressed(MouseEvent e) {
    ProteinEditDialog.handleEditorPress(editor, e);
  }
  
}
