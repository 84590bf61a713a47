package gui.bracket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A single click fires a press and then a click, so both handlers run.
 */
final class WorkingModeClickAdapter extends MouseAdapter {
  private WorkingModeDialog d;

  WorkingModeClickAdapter(WorkingModeDialog dialog) {
    this.d = dialog;
  }

  public final void mouseClicked(MouseEvent e) {
    WorkingModeDialog.access$200(d, e);
  }

  public final void mousePressed(MouseEvent e) {
    WorkingModeDialog.access$300(d, e);
  }
}
