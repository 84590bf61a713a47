/*
 * Escape-key action in WatermarkDialog's root pane; it clicks the cancel button, so cancel
 * listeners run just as for a mouse click.
 */
package gui.bracket;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class WatermarkEscapeKeyAction extends AbstractAction {
    private WatermarkDialog dialog;

    WatermarkEscapeKeyAction(WatermarkDialog dialog, String s) {
    	super(s);
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.cancelButton.doClick();
    }
}
