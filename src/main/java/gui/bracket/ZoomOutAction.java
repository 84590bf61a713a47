package gui.bracket;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Key-bound action (Ctrl+Minus) that makes the selected line horizontal.
 */
final class ZoomOutAction extends AbstractAction{
    
    /**
     *  For accessing class members.
     */ 
    private Editor canvas;
    
    /**
     *  Constructor.
     */
    ZoomOutAction(Editor canvas, String name){
        super(name);
        this.canvas = canvas;
    }
    
    /**
     *  Implement stretchLineHorizontal method.
     */
    @Override
    public final void actionPerformed(ActionEvent e){
        canvas.stretchLineHorizontal();
    }
}
