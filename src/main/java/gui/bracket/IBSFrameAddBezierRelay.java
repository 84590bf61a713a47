package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event and its bound frame to the frame's addBezierItemActionPerformed.
 */
final
class IBSFrameAddBezierRelay
implements ActionListener
{
  private IBSFrame frame;

  IBSFrameAddBezierRelay(final IBSFrame frame) {
    super();
    this.frame = frame;
  }

  public final void actionPerformed(final ActionEvent ae) {
    this.frame.addBezierItemActionPerformed(ae);
  }
}
