/*
 * Forwards each action event to the static DemoFrame.zoomOutItemActionPerformed, along with the
 * DemoFrame given at construction.
 */
package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DemoFrameZoomOutItemListener implements ActionListener {

  private DemoFrame frame;

  DemoFrameZoomOutItemListener(DemoFrame frame) {
    this.frame = frame;
  }


  @Override
public final void actionPerformed(ActionEvent e) {
    DemoFrame.zoomOutItemActionPerformed(frame, e);
  }

}
