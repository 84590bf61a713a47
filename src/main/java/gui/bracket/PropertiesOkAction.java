/*
 * Action bound to the Enter key; it clicks the dialog's OK button, so Enter runs the same
 * validation as a click.
 */
package gui.bracket;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PropertiesOkAction extends AbstractAction
{
	private PropertiesDialog adaptee;

	PropertiesOkAction(PropertiesDialog adaptee, String name)
	{
		super(name);
		this.adaptee = adaptee;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		adaptee.okButton.doClick();
	}

}
