/*
 * Redraws the preview whenever the side combo fires an action, so the hG and wG flags in the
 * preview follow the selection.
 */
package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StyleComboListener implements ActionListener {

	private CutLineDialog dialog;

	StyleComboListener(CutLineDialog dialog) {
		this.dialog = dialog;
	}

    @Override
	public final void actionPerformed(ActionEvent e) {
		 dialog.refreshPreview();
	}

}
