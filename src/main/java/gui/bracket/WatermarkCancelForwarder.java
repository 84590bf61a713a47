package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event on to WatermarkDialog.handleCancel with its owner.
 */
final class WatermarkCancelForwarder implements ActionListener {
    private WatermarkDialog owner;

    WatermarkCancelForwarder(WatermarkDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        WatermarkDialog.handleCancel(this.owner, e);
    }
}
