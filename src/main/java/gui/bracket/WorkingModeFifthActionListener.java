package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Only forwards the event to WorkingModeDialog.access$1400, with no other work.
 */
final class WorkingModeFifthActionListener implements ActionListener {
  private WorkingModeDialog d;

  WorkingModeFifthActionListener(WorkingModeDialog dialog) {
    this.d = dialog;
  }

  public final void actionPerformed(ActionEvent e) {
    WorkingModeDialog.access$1400(d, e);
  }
}
