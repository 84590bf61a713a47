package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event unchanged to the owning dialog's alternativeActionPerformed handler.
 */
final class FrameAltActionRelay   implements ActionListener {

	private LineEditorDialog owner ;
  FrameAltActionRelay(LineEditorDialog  t){
	 this.owner=t;	
  }

	public final void actionPerformed( ActionEvent a0) {
		 owner.alternativeActionPerformed( a0 );
		 
	}
	
}
