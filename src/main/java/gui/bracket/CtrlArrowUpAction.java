/*
 * Swing action that forwards a Ctrl+up command to the editor it was built with, passing "control
 * UP" to Editor.moveSelected.
 */
package gui.bracket;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CtrlArrowUpAction extends AbstractAction{
    
    /**
     *  For accessing class members.
     */ 
    private Editor canvas;
    
    /**
     *  Constructor.
     */
    CtrlArrowUpAction(Editor canvas, String name){
        super(name);
        this.canvas = canvas;
    }
    
    /**
     *  Implement MoveSelected in Up direction.
     */
    @Override
    public final void actionPerformed(ActionEvent e){
        // The "control " prefix separates this from the plain up arrow, which sends "UP" to the
        // same method.
        canvas.moveSelected("control UP");
    }
}
