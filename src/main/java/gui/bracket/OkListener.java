package gui.bracket;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class OkListener implements ActionListener{

	/**
	 * To reference dialog field.
	 */
	private CanvasSizeDialog dialog;

	/**
	 * Constructor.
	 */
	OkListener(CanvasSizeDialog d) {
		this.dialog = d;
	}

	/**
	 * Implement the actionperformed method.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {

		// checks that width field is indeed valid
		// Parsing below runs only if both fields pass isPositiveDouble; otherwise all error lines
		// are shown together.
		boolean widthOkay = InputValidators.isPositiveDouble(dialog.widthField);
		// checks that height field is indeed valid
		boolean heightOkay = InputValidators.isPositiveDouble(dialog.heightField);
		StringBuffer s = new StringBuffer();
		if (!widthOkay)
			s.append("Width : should be a positive number \n");
		if (!heightOkay)
			s.append("Height : should be a positive number \n");

		if (widthOkay && heightOkay) {
			// must check which to make multiple of 100--round to nearest 100.
			int heightInt = (int) Double.parseDouble(dialog.heightField.getText());
			int widthInt = (int) Double.parseDouble(dialog.widthField.getText());
			// Each value is truncated to an int, then rounded half up to a multiple of 100: 1249
			// gives 1200, 1250 gives 1300, and anything under 50 gives 0.
			heightInt = 100 * (int) Math.round(heightInt / 100.0);
			widthInt = 100 * (int) Math.round(widthInt / 100.0);

			// must set the size here  for canvas. update preferred size field.
			dialog.canvas.setSize(widthInt, heightInt);
			dialog.canvas.setPreferredSize(new Dimension(widthInt,
					heightInt));
			dialog.canvas.updateAspectRatio(); // update aspect ratio code is
			// present in Editor class.
			dialog.canvas.scale = (float) dialog.zoom;
			// Either parent frame may be null; any that exists gets the same scale index as this
			// dialog.
			if (dialog.canvas.frame != null)
				dialog.canvas.frame.zoomCombo
						.setSelectedIndex(dialog.scaleCombo.getSelectedIndex());
			if (dialog.canvas.demoFrame != null)
				dialog.canvas.demoFrame.zoomBox
						.setSelectedIndex(dialog.scaleCombo.getSelectedIndex());
			dialog.dispose();
		} else {
        // The dialog stays open so the user can correct the fields.
        JOptionPane.showConfirmDialog(dialog, s.toString(), "Parameter Error",
            JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
		}
	}
}
