/*
 * Redraws the dialog's preview when input-method text in the width field changes, and does nothing
 * on caret moves. A non-numeric width makes refreshPreview throw.
 */
package gui.bracket;

import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;

final class WidthInputListener implements InputMethodListener {

	private CutLineDialog dialog;


	WidthInputListener(CutLineDialog dialog) {
		this.dialog = dialog;

	}

	public final void inputMethodTextChanged(InputMethodEvent e) {

	 dialog.refreshPreview();

	}

	public final void caretPositionChanged(InputMethodEvent e) {
	}

}
