package gui.bracket;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes each item event on to ShapePropertiesDialog.startComboItemStateChanged with its owner.
 */
final class ItemStateForwarder implements ItemListener {
    private ShapePropertiesDialog owner;

    ItemStateForwarder(ShapePropertiesDialog owner) {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent e) {
        ShapePropertiesDialog.startComboItemStateChanged(this.owner, e);
    }
}
