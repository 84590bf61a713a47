/*
 * OK handler of the line color chooser: it copies the chooser's current color onto the dialog's
 * line color swatch, whose background is the stored line color, and then redraws the preview.
 */
package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

final  class LineColorChooserListener implements ActionListener
{
	private JColorChooser chooser;
	private TextPropertiesDialog dialog;
	LineColorChooserListener(TextPropertiesDialog d,JColorChooser c)
	{	this.dialog=d;
		this.chooser=c;
		
	}
	public final void actionPerformed(ActionEvent e)
	{
		java.awt.Color newColor = chooser.getColor();
		dialog.lineColorPanel.setBackground(newColor);
		dialog.refreshPreview();
	}	
}
