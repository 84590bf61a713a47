/*
 * Swing action that forwards a Ctrl+down command to the editor it was built with, passing "control
 * DOWN" to Editor.moveSelected.
 */
package gui.bracket;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CtrlArrowDownAction extends AbstractAction{
    
    /**
     *  For accessing the canvas.
     */ 
    private Editor canvas;
    
     /**
     *  Constructor.
     */
    CtrlArrowDownAction(Editor canvas, String name){
        super(name);
        this.canvas = canvas;
    }
    
     /**
     *  Implement MoveSelected in Down direction
     */
    @Override
    public final void actionPerformed(ActionEvent e){
        // The "control " prefix separates this from the plain down arrow, which sends "DOWN" to
        // the same method.
        canvas.moveSelected("control DOWN");
    }
}
