package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Only forwards the event to WorkingModeDialog.access$400.
 */
final class WorkingModeActionListener implements ActionListener {
  private WorkingModeDialog d;

  WorkingModeActionListener(WorkingModeDialog dialog) {
    this.d = dialog;
  }

  public final void actionPerformed(ActionEvent e) {
    WorkingModeDialog.access$400(d, e);
  }
}
