package gui.bracket;

import javax.swing.JFrame;

/**
 *  The main class; shows the working mode dialog.
 */
public class IBS {

	public static void main(String args[]) {
		new JFrame();
		WorkingModeDialog dialog = new WorkingModeDialog();
		// Closing the mode dialog is handled by ExitOnCloseAdapter.
		dialog.addWindowListener(new ExitOnCloseAdapter());
		gui.AppSettings.apply(dialog);
	}
}
