/*
 * Forwards clicks and presses to static WorkingModeDialog handlers, passing the stored dialog
 * together with each event.
 */
package gui.bracket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class WorkingModeProteinPanelAdapter extends MouseAdapter {
  private WorkingModeDialog d;

  WorkingModeProteinPanelAdapter(WorkingModeDialog dialog) {
    this.d = dialog;
  }

  public final void mouseClicked(MouseEvent e) {
    WorkingModeDialog.proteinPanelMouseClicked(d, e);
  }

  public final void mousePressed(MouseEvent e) {
    WorkingModeDialog.proteinPanelMousePressed(d, e);
  }
}
