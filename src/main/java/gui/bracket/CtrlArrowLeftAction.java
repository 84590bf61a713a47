/*
 * Swing action that forwards a Ctrl+left command to the editor it was built with, passing "control
 * LEFT" to Editor.moveSelected.
 */
package gui.bracket;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CtrlArrowLeftAction extends AbstractAction{  
    
    /**
     *  For accessing the canvas.
     */ 
    private Editor canvas;
    
    /**
     *  Constructor.
     */
    CtrlArrowLeftAction(Editor canvas, String name){
        super(name);
        this.canvas = canvas;
    }
    
    /**
     *  Implement MoveSelected to left method.
     */
    @Override
    public final void actionPerformed(ActionEvent e){
        // The "control " prefix separates this from a plain left move, which would send "LEFT" to
        // the same method.
        canvas.moveSelected("control LEFT");
    }
}
