package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event and its bound frame to the frame's imageConverterItemActionPerformed.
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
    this.frame.imageConverterItemActionPerformed(ae);
  }
}
