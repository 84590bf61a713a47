/*
 * Forwards each action event to the static DemoFrame.editItemActionPerformed, along with the
 * DemoFrame given at construction.
 */
package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DemoFrameEditItemListener implements ActionListener {

  private DemoFrame frame;

  DemoFrameEditItemListener(DemoFrame frame) {
    this.frame = frame;
  }


  @Override
public final void actionPerformed(ActionEvent e) {
    DemoFrame.editItemActionPerformed(frame, e);
  }

}
