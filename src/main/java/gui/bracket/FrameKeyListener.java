/*
 * Key listener that keeps a LineEditorDialog reference; key presses arrive here and trigger no
 * dialog action.
 */
package gui.bracket;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final  class   FrameKeyListener  extends KeyAdapter{

	private LineEditorDialog dialog;
	FrameKeyListener(LineEditorDialog d) {
		 
		this.dialog=d;
	}

	public final void keyPressed( KeyEvent a0) {
		// key presses need no handling
	}

	
	
}
