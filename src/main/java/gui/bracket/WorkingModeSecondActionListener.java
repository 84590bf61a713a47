package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Only forwards the event to WorkingModeDialog.access$900, with no other work.
 */
final class WorkingModeSecondActionListener implements ActionListener {
  private WorkingModeDialog d;

  WorkingModeSecondActionListener(WorkingModeDialog dialog) {
    this.d = dialog;
  }

  public final void actionPerformed(ActionEvent e) {
    WorkingModeDialog.access$900(d, e);
  }
}
