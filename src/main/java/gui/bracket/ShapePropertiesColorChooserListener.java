/*
 * On each action event, copies the chooser's current color onto the background of the owner's line
 * color panel and then calls the owner's commitPreview. Both the owner and the chooser are fixed
 * when the listener is built.
 */
package gui.bracket;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

final class ShapePropertiesColorChooserListener implements ActionListener {
    private JColorChooser colorChooser;
    private ShapePropertiesDialog owner;

    ShapePropertiesColorChooserListener(ShapePropertiesDialog owner, JColorChooser colorChooser) {
        this.owner = owner;
        this.colorChooser = colorChooser;
    }

    public final void actionPerformed(ActionEvent e) {
        this.owner.lineColorPanel.setBackground(this.colorChooser.getColor());
        this.owner.commitPreview();
    }
}
