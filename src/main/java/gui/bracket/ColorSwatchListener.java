/*
 * Opens a modal color chooser when the line-color swatch is pressed. ColorChosenListener applies
 * the pick on OK, and the null cancel listener leaves the swatch as it was.
 */
package gui.bracket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;

import gui.AppSettings;

final class ColorSwatchListener extends MouseAdapter {

	private CutLineDialog dialog;

	ColorSwatchListener(CutLineDialog dialog) {
		super();
		this.dialog = dialog;
	}

    @Override
	public final void mousePressed(MouseEvent e) {
		JColorChooser chooser;
		chooser = new JColorChooser();
		// Seeding the chooser with the current background means that an immediate OK keeps the
		// existing color.
		chooser.setColor(dialog.colorPanel.getBackground());
	    AppSettings.show(JColorChooser.createDialog(dialog, "Color Choose",
				true, chooser, new ColorChosenListener(dialog,chooser), null));
	}

}
