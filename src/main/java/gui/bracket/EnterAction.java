/*
 * Key-binding action that programmatically clicks the dialog's OK button, so Enter runs the same
 * listener as pressing OK.
 */
package gui.bracket;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final  class EnterAction extends AbstractAction {
	private TextPropertiesDialog dialog;
	EnterAction(TextPropertiesDialog d,String s) {
		super(s);
		this.dialog=d;
	}
	public final void actionPerformed(ActionEvent e) {
		dialog.okButton.doClick();
	}
	
}
