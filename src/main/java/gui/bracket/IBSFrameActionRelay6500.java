package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event and its bound frame to IBSFrame.handle6500.
 */
final
class IBSFrameActionRelay6500
implements ActionListener
{
  private IBSFrame frame;

  IBSFrameActionRelay6500(final IBSFrame frame) {
    super();
    this.frame = frame;
  }

  public final void actionPerformed(final ActionEvent ae) {
    IBSFrame.handle6500(this.frame, ae);
  }
}
