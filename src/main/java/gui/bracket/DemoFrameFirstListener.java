package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DemoFrameFirstListener implements ActionListener {

  private DemoFrame frame;

  DemoFrameFirstListener(DemoFrame frame) {
    this.frame = frame;
  }


  @Override
public final void actionPerformed(ActionEvent e) {
    DemoFrame.editItemActionPerformed(frame, e);
  }

}
