/*
 * Runs when OK is pressed in the color chooser. It copies the chosen color into the swatch panel's
 * background, which is where the dialog keeps the line color, and then redraws the preview.
 */
package gui.bracket;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

final class ColorChosenListener implements ActionListener {

	private JColorChooser chooser;
	private CutLineDialog dialog;

	ColorChosenListener(CutLineDialog dialog,JColorChooser chooser) {
		this.dialog = dialog;
		this.chooser = chooser;

	}

    @Override
	public final void actionPerformed(ActionEvent e) {
		Color color = chooser.getColor();
		 dialog.colorPanel.setBackground(color);
		 dialog.refreshPreview();

	}

}
