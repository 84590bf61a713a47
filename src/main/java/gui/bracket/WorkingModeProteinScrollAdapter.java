/*
 * Forwards clicks and presses to static WorkingModeDialog handlers, passing the stored dialog and
 * the event unchanged.
 */
package gui.bracket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class WorkingModeProteinScrollAdapter extends MouseAdapter {
  private WorkingModeDialog d;

  WorkingModeProteinScrollAdapter(WorkingModeDialog dialog) {
    this.d = dialog;
  }

  public final void mouseClicked(MouseEvent e) {
    WorkingModeDialog.proteinScrollMouseClicked(d, e);
  }

  public final void mousePressed(MouseEvent e) {
    WorkingModeDialog.proteinScrollMousePressed(d, e);
  }
}
