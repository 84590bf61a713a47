/*
 * Forwards clicks and presses to static WorkingModeDialog handlers, handing over the stored dialog
 * and the event, and keeps no state of its own.
 */
package gui.bracket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class WorkingModeNucleotideScrollAdapter extends MouseAdapter {
  private WorkingModeDialog d;

  WorkingModeNucleotideScrollAdapter(WorkingModeDialog dialog) {
    this.d = dialog;
  }

  public final void mouseClicked(MouseEvent e) {
    WorkingModeDialog.nucleotideScrollMouseClicked(d, e);
  }

  public final void mousePressed(MouseEvent e) {
    WorkingModeDialog.nucleotideScrollMousePressed(d, e);
  }
}
