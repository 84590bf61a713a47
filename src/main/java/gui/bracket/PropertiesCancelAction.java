/*
 * Action bound to the Escape key; it clicks the dialog's Cancel button, so Escape runs that
 * button's normal listener.
 */
package gui.bracket;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PropertiesCancelAction extends AbstractAction
{
	private PropertiesDialog adaptee;

	PropertiesCancelAction(PropertiesDialog adaptee, String name)
	{
		super(name);
		this.adaptee = adaptee;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		adaptee.cancelButton.doClick();
	}

}
