/*
 * Applies the color picked in a JColorChooser to the line editor. colorPanel's background holds
 * the current line color, so it is set first and the preview is then rebuilt from it.
 */
package gui.bracket;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

final class ColorChooserListener implements ActionListener {

    private JColorChooser chooser;
    private LineEditorDialog dialog;

    ColorChooserListener(LineEditorDialog dialog, JColorChooser chooser) {
        this.dialog = dialog;
        this.chooser = chooser;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        Color color = chooser.getColor();
        dialog.colorPanel.setBackground(color);
        dialog.updatePreview();
    }

}
