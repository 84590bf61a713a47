/*
 * Key listener on the dialog's ID field whose keyPressed override does nothing, so key presses
 * there trigger no action.
 */
package gui.bracket;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class InputKeyAdapter extends KeyAdapter
{
	private PropertiesDialog adaptee;

	InputKeyAdapter(PropertiesDialog adaptee)
	{
		super();
		this.adaptee = adaptee;
	}

	@Override
	public final void keyPressed(KeyEvent key)
	{
		// no action on key presses
	}

}
