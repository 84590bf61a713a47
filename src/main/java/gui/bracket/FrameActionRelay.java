package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event unchanged to the owning dialog's theActionPerformed handler.
 */
final class FrameActionRelay implements ActionListener {
	private LineEditorDialog owner ;
	FrameActionRelay( LineEditorDialog t){
		 this.owner=t;
		
	}
	public final void actionPerformed( ActionEvent a0 ){
		   
		owner.theActionPerformed( a0 );
		 
	}
	
}
