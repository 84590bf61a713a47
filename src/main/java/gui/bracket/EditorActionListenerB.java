package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to ProteinEditDialog.handleEditorActionB with the stored editor.
 */
final class EditorActionListenerB implements ActionListener{
  private ProteinEditDialog editor;
  EditorActionListenerB(ProteinEditDialog editor){
    this.editor=editor;
  }

  public final void actionPerformed(ActionEvent e) {
    ProteinEditDialog.handleEditorActionB(editor, e);
  }
}
