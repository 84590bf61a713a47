package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Only forwards the event to WorkingModeDialog.handleSecondAction, with no other work.
 */
final class WorkingModeSecondActionListener implements ActionListener {
  private WorkingModeDialog d;

  WorkingModeSecondActionListener(WorkingModeDialog dialog) {
    this.d = dialog;
  }

  public final void actionPerformed(ActionEvent e) {
    WorkingModeDialog.handleSecondAction(d, e);
  }
}
