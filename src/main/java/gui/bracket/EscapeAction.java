/*
 * Key-binding action that programmatically clicks the dialog's Cancel button, so Escape closes the
 * dialog exactly as pressing Cancel does.
 */
package gui.bracket;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeAction extends AbstractAction {
	private TextPropertiesDialog dialog;
	EscapeAction( TextPropertiesDialog d,String  str) {
		super(str);
		this.dialog=d;
		
	}
	public final void actionPerformed(ActionEvent e) {
		
		dialog.cancelButton.doClick();
	}
	
}
