/*
 * Routes a radio button's action events to a static handler on WorkingModeDialog, passing along
 * the dialog given at construction with each event.
 */
package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Only forwards the event to WorkingModeDialog.proteinRadioActionPerformed.
 */
final class WorkingModeProteinRadioListener implements ActionListener {
  private WorkingModeDialog d;

  WorkingModeProteinRadioListener(WorkingModeDialog dialog) {
    this.d = dialog;
  }

  public final void actionPerformed(ActionEvent e) {
    WorkingModeDialog.proteinRadioActionPerformed(d, e);
  }
}
