/*
 * Cancel handler: it disposes the dialog without building a shape, so after a plain cancel the
 * result stays null and getData returns null.
 */
package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TextPropertiesCancelListener implements ActionListener
{
	private TextPropertiesDialog dialog;
	TextPropertiesCancelListener(TextPropertiesDialog d)
	{
		this.dialog=d;
		
	}
	public final void actionPerformed(ActionEvent e)
	{
		dialog.dispose();
	}	
	
}
