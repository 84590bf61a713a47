package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event on to ShapePropertiesDialog.okButtonActionPerformed together with its
 * owner.
 */
final class ShapePropertiesOkForwarder implements ActionListener {
    private ShapePropertiesDialog owner;

    ShapePropertiesOkForwarder(ShapePropertiesDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        ShapePropertiesDialog.okButtonActionPerformed(this.owner, e);
    }
}
