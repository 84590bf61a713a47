package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event and its bound frame to the frame's deletePopupItemActionPerformed.
 */
final
class IBSFrameDeletePopupRelay
implements ActionListener
{
  private IBSFrame frame;

  IBSFrameDeletePopupRelay(final IBSFrame frame) {
    super();
    this.frame = frame;
  }

  public final void actionPerformed(final ActionEvent ae) {
    this.frame.deletePopupItemActionPerformed(ae);
  }
}
