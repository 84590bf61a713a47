/*
 * Swing action with the given title that, when performed, clicks the owner's cancel button in
 * code, so the button's own listeners run just as for a user click.
 */
package gui.bracket;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ShapePropertiesCancelClickAction extends AbstractAction {
    private ShapePropertiesDialog owner;

    ShapePropertiesCancelClickAction(ShapePropertiesDialog owner, String title) {
        super(title);
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        this.owner.cancelButton.doClick();
    }
}
