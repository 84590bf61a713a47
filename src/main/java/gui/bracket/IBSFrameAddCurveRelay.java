package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event and its bound frame to the frame's addCurveItemActionPerformed.
 */
final
class IBSFrameAddCurveRelay
implements ActionListener
{
  private IBSFrame frame;

  IBSFrameAddCurveRelay(final IBSFrame frame) {
    super();
    this.frame = frame;
  }

  public final void actionPerformed(final ActionEvent ae) {
    this.frame.addCurveItemActionPerformed(ae);
  }
}
