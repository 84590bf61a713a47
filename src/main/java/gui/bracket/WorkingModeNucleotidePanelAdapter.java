/*
 * Forwards clicks and presses on the component it is attached to to static handlers in
 * WorkingModeDialog, passing the dialog along with the event.
 */
package gui.bracket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class WorkingModeNucleotidePanelAdapter extends MouseAdapter {
  private WorkingModeDialog d;

  WorkingModeNucleotidePanelAdapter(WorkingModeDialog dialog) {
    this.d = dialog;
  }

  public final void mouseClicked(MouseEvent e) {
    WorkingModeDialog.nucleotidePanelMouseClicked(d, e);
  }

  public final void mousePressed(MouseEvent e) {
    WorkingModeDialog.nucleotidePanelMousePressed(d, e);
  }
}
