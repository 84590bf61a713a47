package gui.bracket;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes every item state change straight to the owning dialog's dialogItemStateChanged.
 */
final class ItemStateRelay implements ItemListener {

	private LineEditorDialog owner; 
	
	public final void itemStateChanged(ItemEvent a0) {
		owner.dialogItemStateChanged(a0);
		 
	}
	ItemStateRelay(LineEditorDialog o){
		this.owner=o;
	}
	
	
}
