package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the dialog without touching result, so getData returns what it held before.
 */
final class CancelListener2 implements ActionListener
{
	private TextPropertiesDialog dialog;
	CancelListener2(TextPropertiesDialog d)
	{
		this.dialog=d;
		
	}
	public final void actionPerformed(ActionEvent e)
	{
		dialog.dispose();
	}	
	
}
