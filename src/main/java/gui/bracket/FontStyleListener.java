/*
 * Item listener for the font style combo that redraws the dialog's preview whenever a style item
 * is selected or deselected.
 */
package gui.bracket;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FontStyleListener implements ItemListener
{	private TextPropertiesDialog dialog;
	
	FontStyleListener(TextPropertiesDialog d){
		dialog=d;
		
	}
	public final void itemStateChanged(ItemEvent e)
	{
		dialog.refreshPreview();
	}
	
	
}
