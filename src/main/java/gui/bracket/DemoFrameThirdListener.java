package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DemoFrameThirdListener implements ActionListener {

  private DemoFrame frame;

  DemoFrameThirdListener(DemoFrame frame) {
    this.frame = frame;
  }


  @Override
public final void actionPerformed(ActionEvent e) {
    DemoFrame.fitWidthItemActionPerformed(frame, e);
  }

}
