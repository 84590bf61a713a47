package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Only forwards the event to WorkingModeDialog.access$1300, with no other work.
 */
final class WorkingModeFourthActionListener implements ActionListener {
  private WorkingModeDialog d;

  WorkingModeFourthActionListener(WorkingModeDialog dialog) {
    this.d = dialog;
  }

  public final void actionPerformed(ActionEvent e) {
    WorkingModeDialog.access$1300(d, e);
  }
}
