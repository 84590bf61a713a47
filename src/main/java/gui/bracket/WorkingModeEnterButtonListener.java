package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Only forwards the event to WorkingModeDialog.enterButtonActionPerformed, with no other work.
 */
final class WorkingModeEnterButtonListener implements ActionListener {
  private WorkingModeDialog d;

  WorkingModeEnterButtonListener(WorkingModeDialog dialog) {
    this.d = dialog;
  }

  public final void actionPerformed(ActionEvent e) {
    WorkingModeDialog.enterButtonActionPerformed(d, e);
  }
}
