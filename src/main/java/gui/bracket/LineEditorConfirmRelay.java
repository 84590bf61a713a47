package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK: runs the owning dialog's confirm, which validates the fields and builds the line.
 */
final class LineEditorConfirmRelay   implements ActionListener {

	private LineEditorDialog owner ;
  LineEditorConfirmRelay(LineEditorDialog  t){
	 this.owner=t;	
  }

	public final void actionPerformed( ActionEvent a0) {
		 owner.confirm();
		 
	}
	
}
