/*
 * Forwards each action event unchanged to the jMenuHelpTopics_actionPerformed handler of the
 * IBSFrame given at construction.
 */
package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final  class FrameRelayC  implements ActionListener {
   private IBSFrame  frame;
   FrameRelayC( IBSFrame  f){
	   this.frame=f;
   }
	public final void actionPerformed( ActionEvent a0) {
		frame.jMenuHelpTopics_actionPerformed(a0);
		
	}
	
}
