package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event on to ShapePropertiesDialog.okButtonActionPerformed together with its
 * owner.
 */
final class SecondaryActionForwarder implements ActionListener {
    private ShapePropertiesDialog owner;

    SecondaryActionForwarder(ShapePropertiesDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        ShapePropertiesDialog.okButtonActionPerformed(this.owner, e);
    }
}
