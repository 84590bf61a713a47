/*
 * Bound to the Escape key in the line editor, it clicks the Cancel button so that button's own
 * action listeners run.
 */
package gui.bracket;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeKeyAction extends AbstractAction {

    private LineEditorDialog dialog;

    EscapeKeyAction(LineEditorDialog dialog, String actionCommand) {
        super(actionCommand);
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        dialog.cancelButton.doClick();
    }

}
