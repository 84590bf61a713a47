/*
 * Action that passes the text "LEFT" to its Editor's moveSelected each time it is invoked.
 */
package gui.bracket;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class LeftAction extends AbstractAction {

    private Editor cs;

    LeftAction(Editor cs, String key) {
        super(key);
        this.cs = cs;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        cs.moveSelected("LEFT");
    }
}
