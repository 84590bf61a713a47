/*
 * Opens a modal color chooser when the line editor's color swatch is pressed, starting from the
 * swatch's current color.
 */
package gui.bracket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.JDialog;

import gui.AppSettings;

final class ColorMouseListener extends MouseAdapter {

    private LineEditorDialog dialog;

    ColorMouseListener(LineEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        final JColorChooser chooser = new JColorChooser();
        chooser.setColor(dialog.colorPanel.getBackground());
        // Only OK gets a listener and the cancel listener is null, so leaving the chooser any
        // other way keeps the old color.
        JDialog chooseDialog = JColorChooser.createDialog(dialog, "Color Choose", true, chooser, new ColorChooserListener(dialog, chooser), null);
        AppSettings.showDialog(chooseDialog);
    }
}
