/*
 * Runs when OK is clicked or ENTER is pressed. It checks the two center fields and the width
 * field. It then either builds the bracket shape into the dialog's result and closes the dialog,
 * or lists each failing field in one error box and keeps the dialog open for correction.
 */
package gui.bracket;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class BracketOkListener implements ActionListener {

    private BracketDialog td;

    BracketOkListener(BracketDialog td) {
        this.td = td;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        // Set first, whatever the outcome of the validation below.
        td.confirmed = true;

        boolean startx = InputValidators.isInteger(td.centerXField);
        boolean endx = new InputValidators().verify(td.widthField);
        boolean starty = InputValidators.isInteger(td.centerYField);
        // Messages accumulate at one line per failing field, so two bad fields give a two-line
        // message.
        final StringBuffer sb = new StringBuffer();
        if (!startx) {
            sb.append("Central X Position : should be a positive integer \n");
        }
        if (!starty) {
            sb.append("Central Y Position : should be a positive integer \n");
        }
        if (!endx) {
            sb.append("End Position : should be a positive integer \n");
        }

        if (startx && starty && endx) {
            // Validated text is still parsed as a double and truncated, as updatePreview does, so
            // "40" yields 40.
            int startX = (int) Double.parseDouble(td.centerXField.getText().trim());
            int startY = (int) Double.parseDouble(td.centerYField.getText().trim());
            int endX = (int) Double.parseDouble(td.widthField.getText().trim());
            int sweep = (Integer) td.rotationSpinner.getValue();
            String lineSize = td.lineSizeSpinner.getValue().toString();
            Color overlayColor = td.colorPanel.getBackground();
            // The ID is whatever the field shows, including the grey default id when the user
            // leaves it untouched.
            String ids = td.idField.getText();
            td.result = new CanvasShape(FeatureType.Bracket,overlayColor,startX,startY,endX,sweep,lineSize,td.bracketStyle,ids);
            td.result.setVisible(true);
            td.result.setModified(true);
            // Disposed only after result is set, so a caller reading getData afterwards gets the
            // new shape.
            td.dispose();
            
        } else {
            // DEFAULT_OPTION gives a single OK button; the return value is ignored, and the dialog
            // stays open with the inputs as typed.
            JOptionPane.showConfirmDialog(td, sb.toString(),"Properties Error",JOptionPane.DEFAULT_OPTION ,JOptionPane.ERROR_MESSAGE,null);
        }
    }
}
