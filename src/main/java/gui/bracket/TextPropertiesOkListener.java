/*
 * On OK, checks that both center fields hold integers, that the font size passes
 * InputValidators.verify and that the text is not blank. If any check fails, one error dialog
 * lists every failure and the properties dialog stays open. Otherwise the listener builds the
 * six-field label, truncates the center to ints, stores a Note shape in the dialog's result, makes
 * it visible and disposes the dialog.
 */
package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final  class TextPropertiesOkListener implements ActionListener
{	private TextPropertiesDialog dialog;
	TextPropertiesOkListener(TextPropertiesDialog d){
		this.dialog=d;		
	}
	public final void actionPerformed(ActionEvent e)
	{
		// Set before validation, so this flag is true even when errors keep the dialog open.
		this.dialog.confirmed=true;

		InputValidators validator = new InputValidators();
		boolean isNumX = validator.isIntegerText( dialog.centralXField );

		validator = new InputValidators();
		boolean isNumY = validator.isIntegerText( dialog.centralYField ) ;

		validator = new InputValidators();
		boolean isFontSize = validator.verify( dialog.fontSizeField );

		validator = new InputValidators();
		boolean isEmptyText = validator.isBlank( dialog.textField );

		// Messages collect in a fixed order (text, X, Y, font size), so a single dialog reports
		// every failed check at once.
		StringBuffer stringBuffer = new StringBuffer();

		if (isEmptyText)
			stringBuffer.append("Text : should not be empty\n");

		if (!isNumX)
			stringBuffer.append("Delta X : should be a positive integer \n");

		if (!isNumY)
			stringBuffer.append("Delta Y : should be a positive integer \n");

		if (!isFontSize)
			stringBuffer.append("Font Size : should be a positive integer \n"); 

		if (isEmptyText || !isNumX || !isNumY || !isFontSize) 
		{
			JOptionPane.showConfirmDialog(this.dialog,
					stringBuffer.toString(),
					"Properties Error",
					JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
		}
		else 
		{
			// For example, "Hi", 32, Bold, 45, 2 and Arial give "Hi#&%32#&%Bold#&%45#&%2#&%Arial";
			// the font size is trimmed but the text is kept exactly as typed.
			String labelString = dialog.textField.getText() 
					+ dialog.separator + dialog.fontSizeField.getText().trim() 
					+ dialog.separator + dialog.fontStyleCombo.getSelectedItem() 
					+ dialog.separator + dialog.angleSpinner.getValue()
					+ dialog.separator + dialog.lineSizeSpinner.getValue()
					+ dialog.separator + dialog.fontCombo.getSelectedItem();

			// The text is parsed as a double and truncated, so a value such as 12.9 would become
			// 12.
			int X = (int) Double.parseDouble(dialog.centralXField.getText().trim());
			int Y = (int) Double.parseDouble(dialog.centralYField.getText().trim());

			int angle = (java.lang.Integer) dialog.angleSpinner.getValue();
			// Taken as-is, so an untouched field passes the gray initial text on as the shape's
			// name.
			String idName = dialog.idField.getText();

			dialog.result =
					new CanvasShape(
							FeatureType.Note,
							X, Y,
							labelString,
							dialog.textColorPanel.getBackground(),
							dialog.lineColorPanel.getBackground(),
							dialog.dashCheckBox.isSelected(),
							angle, idName);
			dialog.result.setVisible(true);
			// Disposing only after result is set means getData already returns the new shape when
			// the modal dialog closes.
			dialog.dispose();

		}



	}	
}
