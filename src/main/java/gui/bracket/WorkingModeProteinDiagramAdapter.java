/*
 * A press or a click selects the dialog's protein radio button and repaints the dialog; both
 * events have the same effect.
 */
package gui.bracket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public final class WorkingModeProteinDiagramAdapter extends MouseAdapter {
  private WorkingModeDialog d;

  public WorkingModeProteinDiagramAdapter(WorkingModeDialog dialog) {
    this.d = dialog;
  }

  public final void mousePressed(MouseEvent e) {
    d.proteinRadio.setSelected(true);
    d.repaint();
  }

  public final void mouseClicked(MouseEvent e) {
    d.proteinRadio.setSelected(true);
    d.repaint();
  }
}
