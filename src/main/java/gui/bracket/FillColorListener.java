/*
 * Runs when the fill color chooser is confirmed: it copies the chooser's color onto the dialog's
 * fill color panel, whose background holds the fill, then refreshes the preview.
 */
package gui.bracket;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

final class FillColorListener implements ActionListener
{
	private PropertiesDialog adaptee;
	private JColorChooser chooser;

	FillColorListener(PropertiesDialog adaptee, JColorChooser chooser)
	{
		this.adaptee = adaptee;
		this.chooser = chooser;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		Color newColor = chooser.getColor();
		adaptee.fillColorPanel.setBackground(newColor);
		adaptee.updatePreview();
	}

}
