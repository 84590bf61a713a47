/*
 * Action that asks its Editor to duplicate the current selection; a CloneNotSupportedException has
 * its stack trace printed, and the action ends without rethrowing.
 */
package gui.bracket;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class DuplicateSelectionAction extends AbstractAction {

    private Editor cs;

    DuplicateSelectionAction(Editor cs, String key) {
        super(key);
        this.cs = cs;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        try {
            cs.duplicateSelection();
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }
    }
}
