/*
 * Forwards each action event unchanged to the jMenuViewLog_actionPerformed handler of the IBSFrame
 * given at construction.
 */
package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FrameRelayB implements ActionListener {
	private IBSFrame  frame;
   FrameRelayB( IBSFrame   f ){
	   this.frame=f;
   }

	public final void actionPerformed( ActionEvent a0) {
		 frame.jMenuViewLog_actionPerformed( a0 );
	
	}
	
}
