/*
 * Refreshes the dialog's preview through updatePreview each time the end-direction combo box
 * reports a selection change.
 */
package gui.bracket;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class EndDirectionListener implements ItemListener
{
	private PropertiesDialog adaptee;

	EndDirectionListener(PropertiesDialog adaptee)
	{
		this.adaptee = adaptee;
	}

	@Override
	public final void itemStateChanged(ItemEvent e)
	{
		adaptee.updatePreview();
	}

}
