/*
 * Action listener whose actionPerformed does nothing, so any action event it receives has no
 * effect.
 */
package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NoOpActionListener implements ActionListener {
    private ShapePropertiesDialog owner;

    NoOpActionListener(ShapePropertiesDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
    }
}
