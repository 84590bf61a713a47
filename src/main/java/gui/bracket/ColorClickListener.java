/*
 * Opens a modal color chooser when the dialog's color swatch is pressed, seeded with the swatch's
 * current color. Only the chooser's OK goes through BracketColorChooserListener; cancel has no
 * listener, so the swatch keeps its color.
 */
package gui.bracket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.JDialog;

import gui.AppSettings;

final class ColorClickListener extends MouseAdapter {

    private BracketDialog td;

    ColorClickListener(BracketDialog td) {
        super();
        this.td = td;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        JColorChooser tempChoice = new JColorChooser();
        tempChoice.setColor(td.colorPanel.getBackground());
        JDialog tempDialog = JColorChooser.createDialog(td, "Color Choose", true, tempChoice, new BracketColorChooserListener(td, tempChoice), null);
        AppSettings.show(tempDialog);
    }
}
