/*
 * Focus listener attached to the ID field; its focus-gained and focus-lost handlers leave both the
 * field and the dialog untouched.
 */
package gui.bracket;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class FieldFocusListener extends FocusAdapter {

	private CutLineDialog dialog;

	FieldFocusListener(CutLineDialog dialog) {
		this.dialog = dialog;
	}

    @Override
	public final void focusGained(FocusEvent e) {}

    @Override
	public final void focusLost(FocusEvent e) {}

}
