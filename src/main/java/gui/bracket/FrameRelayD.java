package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the action event unchanged to the frame's exitItemActionPerformed handler.
 */
final  class FrameRelayD implements ActionListener {
  private IBSFrame frame;
  FrameRelayD ( IBSFrame f) {
	  this.frame=f;
  }
	public final void actionPerformed( ActionEvent a0 ){
		frame.exitItemActionPerformed(a0);
		
	}
	
}
