package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Only forwards the event to WorkingModeDialog.access$1200, with no other work.
 */
final class WorkingModeThirdActionListener implements ActionListener {
  private WorkingModeDialog d;

  WorkingModeThirdActionListener(WorkingModeDialog dialog) {
    this.d = dialog;
  }

  public final void actionPerformed(ActionEvent e) {
    WorkingModeDialog.access$1200(d, e);
  }
}
