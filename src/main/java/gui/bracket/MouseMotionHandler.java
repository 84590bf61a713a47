/*
 * Mouse motion listener that passes drag and move events to static Editor handlers. It supplies
 * the editor it was built with, so each event acts on that canvas.
 */
package gui.bracket;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class MouseMotionHandler extends MouseMotionAdapter{
    
    /**
     *  For accessing the canvas.
     */ 
    private Editor canvas;
    
    /**
     *  Constructor.
     */
    MouseMotionHandler(Editor canvas){
        this.canvas = canvas;
    }
    
    /**
     *  Implement mousedragged method.
     */
    @Override
    public final void mouseDragged(MouseEvent e){
        // Static call, so the canvas must be passed explicitly along with the event.
        Editor.handleMouseDragged(canvas, e);
    }
    
    /**
     *  Implement mousemoved method.
     */
    @Override
    public final void mouseMoved(MouseEvent e){
        Editor.handleMouseMoved(canvas, e);
    }
}
