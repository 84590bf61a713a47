package gui.bracket;

/**
 * Each run builds a fresh WorkingModeDialog, which loads the icon arrays, and enters protein mode
 * through its Enter handler, which opens the IBSFrame with those arrays.
 */
final
class IBSFrameStarter
implements Runnable
{
  public final void run() {
    WorkingModeDialog.enterButtonActionPerformed(new WorkingModeDialog(), null);
  }
}
