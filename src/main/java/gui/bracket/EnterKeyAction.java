/*
 * Bound to the Enter key in the line editor, it clicks the OK button so that button's own action
 * listeners run.
 */
package gui.bracket;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EnterKeyAction extends AbstractAction {

    private LineEditorDialog dialog;

    EnterKeyAction(LineEditorDialog dialog, String actionCommand) {
        super(actionCommand);
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        dialog.okButton.doClick();
    }

}
