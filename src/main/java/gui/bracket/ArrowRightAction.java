package gui.bracket;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Key-bound action that moves the canvas selection, passing the direction string "RIGHT".
 */
final class ArrowRightAction extends AbstractAction{
    
    /**
     *  For accessing the canvas.
     */ 
    private Editor canvas;
    
    /**
     *  Constructor.
     */
    ArrowRightAction(Editor canvas, String name){
        super(name);
        this.canvas = canvas;
    }
    
    /**
     *  Implement MoveSelected to the right method.
     */
    @Override
    public final void actionPerformed(ActionEvent e){
        canvas.moveSelected("RIGHT");
    }
}
