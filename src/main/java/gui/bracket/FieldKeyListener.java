/*
 * Key listener attached to the ID field; its key-pressed handler leaves the dialog unchanged.
 */
package gui.bracket;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class FieldKeyListener extends KeyAdapter {

	private CutLineDialog dialog;

	FieldKeyListener(CutLineDialog dialog) {
		this.dialog = dialog;
	}

    @Override
	public final void keyPressed(KeyEvent e) {

	}

}
