package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Only forwards the event to WorkingModeDialog.exitButtonActionPerformed, with no other work.
 */
final class WorkingModeExitButtonListener implements ActionListener {
  private WorkingModeDialog d;

  WorkingModeExitButtonListener(WorkingModeDialog dialog) {
    this.d = dialog;
  }

  public final void actionPerformed(ActionEvent e) {
    WorkingModeDialog.exitButtonActionPerformed(d, e);
  }
}
