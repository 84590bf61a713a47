package gui.bracket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A single click fires a press and then a click, so both third handlers run.
 */
final class WorkingModeThirdClickAdapter extends MouseAdapter {
  private WorkingModeDialog d;

  WorkingModeThirdClickAdapter(WorkingModeDialog dialog) {
    this.d = dialog;
  }

  public final void mouseClicked(MouseEvent e) {
    WorkingModeDialog.access$700(d, e);
  }

  public final void mousePressed(MouseEvent e) {
    WorkingModeDialog.access$800(d, e);
  }
}
