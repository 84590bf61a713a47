package gui.bracket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards each mouse press to ProteinEditDialog.handleEditorPressB with the stored editor.
 */
final class EditorMouseListenerB extends MouseAdapter {
  private ProteinEditDialog editor;
  EditorMouseListenerB(ProteinEditDialog editor){
    this.editor=editor;
  }

  public final void mousePressed(MouseEvent e) {
    ProteinEditDialog.handleEditorPressB(editor, e);
  }
}
