package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event and its bound frame to the frame's batchExportItemActionPerformed.
 */
final
class IBSFrameBatchExportRelay
implements ActionListener
{
  private IBSFrame frame;

  IBSFrameBatchExportRelay(final IBSFrame frame) {
    super();
    this.frame = frame;
  }

  public final void actionPerformed(final ActionEvent ae) {
    this.frame.batchExportItemActionPerformed(ae);
  }
}
