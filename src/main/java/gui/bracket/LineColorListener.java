/*
 * Runs when the line color chooser is confirmed: it copies the chooser's color onto the dialog's
 * line color panel, whose background holds the border color, then refreshes the preview.
 */
package gui.bracket;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

final class LineColorListener implements ActionListener
{
	private PropertiesDialog adaptee;
	private JColorChooser chooser;

	LineColorListener(PropertiesDialog adaptee, JColorChooser chooser)
	{
		this.adaptee = adaptee;
		this.chooser = chooser;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		Color newColor = chooser.getColor();
		adaptee.lineColorPanel.setBackground(newColor);
		adaptee.updatePreview();
	}

}
