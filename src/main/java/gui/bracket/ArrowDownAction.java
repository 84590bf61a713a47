/*
 * Swing action that forwards a down-arrow command to the editor it was built with, passing the key
 * name "DOWN" to Editor.moveSelected.
 */
package gui.bracket;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ArrowDownAction extends AbstractAction{
    
    /**
     *  For accessing class members.
     */ 
    private Editor canvas;
    
    /**
     *  Constructor.
     */
    ArrowDownAction(Editor canvas, String name){
        super(name);
        this.canvas = canvas;
    }
    
    /**
     *  MoveSelected in down direction.
     */
    @Override
    public final void actionPerformed(ActionEvent e){
        // The plain key sends "DOWN" while the Ctrl variant sends "control DOWN", so this string
        // is what separates the two moves.
        canvas.moveSelected("DOWN");
    }
}
