package gui.bracket;

import gui.AppSettings;

final class DemoFrameLauncher implements Runnable {

	/**
	 * Each run builds a fresh DemoFrame, gives it the icon arrays that the mode dialog loads and
	 * its Demo handler hands over, and hands it to AppSettings.showFrame.
	 */
	public final void run() {
		new WorkingModeDialog().dispose();
		DemoFrame frame = new DemoFrame();
		frame.icons = WorkingModeDialog.textureIcons;
		DemoFrame.domainIcons = WorkingModeDialog.shapeIconsWithCylinder;
		DemoFrame.siteIcons = WorkingModeDialog.shapeIconsWithNull;
		DemoFrame.markerIcons = WorkingModeDialog.ShapeIconsC;
		DemoFrame.lineIcons = WorkingModeDialog.gradientIcons;
		DemoFrame.cutLineIcons = WorkingModeDialog.cutLineIcons;
		AppSettings.showFrame(frame);
	}
}
