package gui.bracket;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Escape clicks the Cancel button, so it runs the same listener as a mouse click.
 */
final class EscapeKeyAction3 extends AbstractAction {
    private WatermarkDialog dialog;

    EscapeKeyAction3(WatermarkDialog dialog, String s) {
    	super(s);
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.cancelButton.doClick();
    }
}
