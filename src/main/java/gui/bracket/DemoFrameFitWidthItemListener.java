/*
 * Forwards each action event to the static DemoFrame.fitWidthItemActionPerformed, along with the
 * DemoFrame given at construction.
 */
package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DemoFrameFitWidthItemListener implements ActionListener {

  private DemoFrame frame;

  DemoFrameFitWidthItemListener(DemoFrame frame) {
    this.frame = frame;
  }


  @Override
public final void actionPerformed(ActionEvent e) {
    DemoFrame.fitWidthItemActionPerformed(frame, e);
  }

}
