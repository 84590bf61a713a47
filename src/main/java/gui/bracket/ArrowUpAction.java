/*
 * Swing action that forwards an up-arrow command to the editor it was built with, passing the key
 * name "UP" to Editor.moveSelected.
 */
package gui.bracket;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ArrowUpAction extends AbstractAction{
    
    /**
     *  For accessing class members.
     */ 
    private Editor canvas;
    
    /**
     *  Constructor.
     */
    ArrowUpAction(Editor canvas, String name){
        super(name);
        this.canvas = canvas;
    }
    
    /**
     *  Implement MoveSelected up method.
     */
    @Override
    public final void actionPerformed(ActionEvent e){
        // The plain key sends "UP" while the Ctrl variant sends "control UP", so this string is
        // what separates the two moves.
        canvas.moveSelected("UP");
    }
}
