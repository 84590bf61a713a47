package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Only forwards the event to WorkingModeDialog.nucleotideRadioActionPerformed, with no other work.
 */
final class WorkingModeNucleotideRadioListener implements ActionListener {
  private WorkingModeDialog d;

  WorkingModeNucleotideRadioListener(WorkingModeDialog dialog) {
    this.d = dialog;
  }

  public final void actionPerformed(ActionEvent e) {
    WorkingModeDialog.nucleotideRadioActionPerformed(d, e);
  }
}
