package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel: closes the owning dialog without building a line, so its getData stays null.
 */
final class LineEditorCancelRelay implements ActionListener {
	private LineEditorDialog owner ;
	LineEditorCancelRelay( LineEditorDialog t){
		 this.owner=t;
		
	}
	public final void actionPerformed( ActionEvent a0 ){
		   
		owner.dispose();
		 
	}
	
}
