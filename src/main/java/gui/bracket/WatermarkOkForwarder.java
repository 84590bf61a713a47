package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event on to WatermarkDialog.handleOk with its owner.
 */
final class WatermarkOkForwarder implements ActionListener {
    private WatermarkDialog owner;

    WatermarkOkForwarder(WatermarkDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        WatermarkDialog.handleOk(this.owner, e);
    }
}
