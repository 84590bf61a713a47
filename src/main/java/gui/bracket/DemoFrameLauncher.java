package gui.bracket;

import gui.AppSettings;

final class DemoFrameLauncher implements Runnable {

	/**
	 * Each run builds a fresh DemoFrame and hands it to AppSettings.showFrame.
	 */
	public final void run() {
		AppSettings.showFrame(new DemoFrame());
	}
}
