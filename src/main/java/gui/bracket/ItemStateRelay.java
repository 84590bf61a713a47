package gui.bracket;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Redraws the owning dialog's preview on every item state change of the style combo.
 */
final class ItemStateRelay implements ItemListener {

	private LineEditorDialog owner; 
	
	public final void itemStateChanged(ItemEvent a0) {
		owner.updatePreview();
		 
	}
	ItemStateRelay(LineEditorDialog o){
		this.owner=o;
	}
	
	
}
