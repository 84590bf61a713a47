package gui.bracket;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Enter binding. It clicks OK, so Enter runs the same validation as the button.
 */
final class OkAction2 extends AbstractAction
{
	private PropertiesDialog adaptee;

	OkAction2(PropertiesDialog adaptee, String name)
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
