package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the action event unchanged to the frame's aboutItemActionPerformed handler.
 */
final  class FrameRelayA implements ActionListener {
   private IBSFrame  frame;
   FrameRelayA(IBSFrame  f){
	   this.frame=f;
   }

	public final void actionPerformed( ActionEvent a0) {
		this.frame.aboutItemActionPerformed(a0);
	}
	
}
