/*
 * Redraws the dialog's preview whenever input-method text in the height field changes, and ignores
 * caret moves. A non-numeric height makes that redraw throw.
 */
package gui.bracket;

import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;

final class HeightInputListener implements InputMethodListener {

	private CutLineDialog dialog;


	HeightInputListener(CutLineDialog dialog) {
		this.dialog = dialog;

	}

        @Override
	public final void inputMethodTextChanged(final InputMethodEvent e) {

		dialog.refreshPreview();

	}

        @Override
	public final void caretPositionChanged(InputMethodEvent e) {
}

}
