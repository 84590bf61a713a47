package gui.bracket;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Key-bound action (Ctrl+Backslash) that makes the selected line vertical.
 */
final class ZoomResetAction extends AbstractAction{
    
    /**
     *  For accessing class members.
     */ 
    private Editor canvas;
    
    /**
     *  Constructor.
     */
    ZoomResetAction(Editor canvas, String name){
        super(name);
        this.canvas = canvas;
    }
    
    /**
     *  Implement stretchLineVertical method.
     */
    @Override
    public final void actionPerformed(ActionEvent e){
        canvas.stretchLineVertical();
    }
}
