package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event and its bound frame to the frame's batchExportItemActionPerformed.
 */
final
class IBSFrameActionRelay6400
implements ActionListener
{
  private IBSFrame frame;

  IBSFrameActionRelay6400(final IBSFrame frame) {
    super();
    this.frame = frame;
  }

  public final void actionPerformed(final ActionEvent ae) {
    this.frame.batchExportItemActionPerformed(ae);
  }
}
