package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to ProteinEditDialog.handleEditorActionA with the stored editor.
 */
final class EditorActionListenerA implements ActionListener {
  private ProteinEditDialog editor;
  EditorActionListenerA(ProteinEditDialog editor){
    this.editor=editor;
  }

  public final void actionPerformed(ActionEvent e) {
    ProteinEditDialog.handleEditorActionA(editor, e);
  }
}
