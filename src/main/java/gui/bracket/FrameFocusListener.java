package gui.bracket;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Focus listener whose gained and lost callbacks both ignore the event, so focus changes have no
 * effect.
 */
final   class  FrameFocusListener extends FocusAdapter {

	private LineEditorDialog dialog;
	FrameFocusListener(LineEditorDialog dialog) {
		 
		this.dialog = dialog;
	}

	public final void focusGained(FocusEvent a0) {
		// focus changes need no handling
	}

	public final void focusLost(  FocusEvent a0) {
		// focus changes need no handling
	}


	
}
