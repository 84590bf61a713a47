/*
 * Handles the OK button of the color chooser that ColorClickListener opens: the picked color
 * becomes the dialog's color panel background, and the preview is redrawn.
 */
package gui.bracket;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

final class BracketColorChooserListener implements ActionListener {

    private BracketDialog cs;
    private JColorChooser choice;

    BracketColorChooserListener(BracketDialog cs, JColorChooser choice) {
        this.cs = cs;
        this.choice = choice;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        Color selected = choice.getColor();
        // The panel background is where the dialog keeps the bracket color, and updatePreview and
        // the OK listener read it back.
        cs.colorPanel.setBackground(selected);
        cs.updatePreview();
    }
}
