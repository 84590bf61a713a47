package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Only forwards the event to WorkingModeDialog.demoButtonActionPerformed, with no other work.
 */
final class WorkingModeDemoButtonListener implements ActionListener {
  private WorkingModeDialog d;

  WorkingModeDemoButtonListener(WorkingModeDialog dialog) {
    this.d = dialog;
  }

  public final void actionPerformed(ActionEvent e) {
    WorkingModeDialog.demoButtonActionPerformed(d, e);
  }
}
