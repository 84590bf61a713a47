package gui.bracket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A single click fires a press and then a click, so both fourth handlers run.
 */
final class WorkingModeFourthClickAdapter extends MouseAdapter {
  private WorkingModeDialog d;

  WorkingModeFourthClickAdapter(WorkingModeDialog dialog) {
    this.d = dialog;
  }

  public final void mouseClicked(MouseEvent e) {
    WorkingModeDialog.access$1000(d, e);
  }

  public final void mousePressed(MouseEvent e) {
    WorkingModeDialog.access$1100(d, e);
  }
}
