package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event on to ShapePropertiesDialog.cancelButtonActionPerformed with its owner.
 */
final class ShapePropertiesCancelForwarder implements ActionListener {
    private ShapePropertiesDialog owner;

    ShapePropertiesCancelForwarder(ShapePropertiesDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        ShapePropertiesDialog.cancelButtonActionPerformed(this.owner, e);
    }
}
