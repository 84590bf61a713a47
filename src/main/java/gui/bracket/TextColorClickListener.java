/*
 * Pressing the mouse on the text color swatch opens a color chooser dialog owned by the properties
 * dialog and preset to the swatch's current color; TextColorChooserListener applies the pick when
 * OK is pressed.
 */
package gui.bracket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.JDialog;

import gui.AppSettings;

final  class TextColorClickListener extends MouseAdapter
{	private TextPropertiesDialog dialog;
	TextColorClickListener(TextPropertiesDialog d){
		this.dialog=d;
	}
	public final void mousePressed(MouseEvent e) 
	{
		
		{
			JColorChooser colorChooser = new JColorChooser();
			colorChooser.setColor(dialog.textColorPanel.getBackground());
			// Cancel gets a null handler, so closing the chooser without OK leaves the swatch, and
			// with it the text color, unchanged.
			JDialog chooserDialog = JColorChooser.createDialog(
					dialog,
					"Color Choose",
					true,  //modal
					colorChooser,
					new TextColorChooserListener(dialog,colorChooser),  //OK button handler
					null); //no CANCEL button handler
			
			AppSettings.show(chooserDialog);

		}
	}
}
