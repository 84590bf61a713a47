package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event and its bound frame to the frame's undoEditItemActionPerformed.
 */
final
class IBSFrameUndoRelay
implements ActionListener
{
  private IBSFrame frame;

  IBSFrameUndoRelay(final IBSFrame frame) {
    super();
    this.frame = frame;
  }

  public final void actionPerformed(final ActionEvent ae) {
    this.frame.undoEditItemActionPerformed(ae);
  }
}
