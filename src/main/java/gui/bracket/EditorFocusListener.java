/*
 * Focus listener holding a PropertiesDialog reference; both focus handlers have empty bodies, so
 * focus changes leave the editor untouched.
 */
package gui.bracket;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class EditorFocusListener extends FocusAdapter{
  private PropertiesDialog editor;
  
  EditorFocusListener(PropertiesDialog editor){
    this.editor=editor;
  }
  
  public final void focusGained(FocusEvent e) {
  }
  
  public final void focusLost(FocusEvent e) {
  }
}
