package gui.bracket;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes each item event on to WatermarkDialog.handleStartPositionChange with its owner.
 */
final class BatchItemStateForwarder implements ItemListener {
    private WatermarkDialog owner;

    BatchItemStateForwarder(WatermarkDialog owner) {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent e) {
        WatermarkDialog.handleStartPositionChange(this.owner, e);
    }
}
