/*
 * Ends the whole JVM with status 0 as soon as a window starts closing.
 */
package gui.bracket;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExitOnCloseAdapter extends WindowAdapter {

	public final void windowClosing(WindowEvent e)  {
		System.exit(0);
	}
}
