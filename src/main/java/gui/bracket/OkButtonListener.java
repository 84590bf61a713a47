/*
 * Handles the OK button by checking position, height and width with InputValidators. If all pass,
 * it builds the final cut-line shape into the dialog's result and closes the dialog. If any fails,
 * it shows a single error dialog listing each failing field and leaves the dialog open. The
 * geometry, label and flag mapping repeat refreshPreview, so a change to one must be made in the
 * other too, or the preview will not match the saved shape.
 */
package gui.bracket;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class OkButtonListener implements ActionListener {

	private CutLineDialog dialog;


	OkButtonListener(CutLineDialog dialog) {
		this.dialog = dialog;

	}

        @Override
	public final void actionPerformed(ActionEvent e) {

		dialog.confirmed = true;
        boolean regx1 = new InputValidators().verify(dialog.positionField);
		boolean regx3 = new InputValidators().verify(dialog.heightField);
		boolean regx2 = new InputValidators().verify(dialog.widthField);

        // All three fields are checked before anything is reported, so the message holds one line
        // per failing field, in position, height, width order.
        StringBuffer error = new StringBuffer();
        if (!regx1) {error.append("Position : should be a positive integer \n"); }
        if (!regx3) {error.append("Height : should be a positive integer \n"); }
        if (!regx2) {error.append("Width : should be a positive integer \n"); }

        if (regx1 && regx3 && regx2) {



		int position = Integer.parseInt(dialog.positionField.getText().trim());
		int total_width = (int) Double.parseDouble(dialog.widthField.getText().trim());
		// Same halving as the preview: position 50 and width 11 give begin 45 and end 55.
		int begin = position - total_width/2;
		int end = position + total_width /2;


		int height = (int) Double.parseDouble(dialog.heightField.getText().trim());
		int lineSize = ((Integer) dialog.lineSizeSpinner.getValue()).intValue();
		String temp = "Hide" + dialog.delimiter + "Hide" + dialog.delimiter + " " + dialog.delimiter
				+ "Hide" + dialog.delimiter + "0" + dialog.delimiter + lineSize + dialog.delimiter
				+ "Null" + dialog.delimiter + "00000_0.jpg";


        boolean hG = false;
		boolean wG = false;
		if (dialog.sideCombo.getSelectedIndex() == 0) {
			hG = false;
			wG = false;
		} else if (dialog.sideCombo.getSelectedIndex() == 1) {
			hG = true;
			wG = false;
		} else if (dialog.sideCombo.getSelectedIndex() == 2) {
			hG = false;
			wG = true;
		}

		if (dialog.styleChooser.selectedFile.equals("L_ParallelLine")) {
			dialog.style = ShapeType.L_ParallelLine;
		} else if (dialog.styleChooser.selectedFile.equals("L_ParallelCurve")) {
			dialog.style = ShapeType.L_ParallelCurve;
		} else if (dialog.styleChooser.selectedFile.equals("R_ParallelLine")) {
			dialog.style = ShapeType.R_ParallelLine;
		} else if (dialog.styleChooser.selectedFile.equals("R_ParallelCurve")) {
			dialog.style = ShapeType.R_ParallelCurve;
		}

		String name = dialog.idField.getText();

		// Unlike the preview, the saved shape is a CutLine named with the ID field text as typed,
		// which may still be the grey default ID.
		dialog.result = new CanvasShape(FeatureType.CutLine,


				begin, end,
				temp, Color.white, Color.white, dialog.colorPanel.getBackground(),
				dialog.style, height, 0d, hG, wG, false, name);

		dialog.result.setVisible(true);
		dialog.result.setModified(true);


		dialog.dispose();
        } else {


			// DEFAULT_OPTION with an error icon acts as a plain error notice. result is left
			// untouched and the dialog stays open for correction.
			JOptionPane.showConfirmDialog(dialog, error.toString(), "Properties Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
					null);
        }
	}

}
