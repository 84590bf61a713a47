package gui.bracket;

import gui.AppSettings;

/**
 * Each run builds a fresh IBSFrame and hands it to AppSettings.showWindow.
 */
final
class IBSFrameStarter
implements Runnable
{
  public final void run() {
    AppSettings.showWindow(new IBSFrame("P"));
  }
}
