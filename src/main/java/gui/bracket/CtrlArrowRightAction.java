package gui.bracket;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Ctrl variant: passes "control RIGHT", a separate string from the plain "RIGHT" of
 * ArrowRightAction.
 */
final class CtrlArrowRightAction extends AbstractAction{
    
    /**
     *  For accessing the canvas.
     */ 
    private Editor canvas;
    
    /**
     *  Constructor.
     */
    CtrlArrowRightAction(Editor canvas, String name){
        super(name);
        this.canvas = canvas;
    }
    
    /**
     *  Implement MoveSelected in the right direction method.
     */
    @Override
    public final void actionPerformed(ActionEvent e){
        canvas.moveSelected("control RIGHT");
    }
}
