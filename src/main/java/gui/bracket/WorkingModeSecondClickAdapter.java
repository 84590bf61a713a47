package gui.bracket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A single click fires a press and then a click, so both second handlers run.
 */
final class WorkingModeSecondClickAdapter extends MouseAdapter {
  private WorkingModeDialog d;

  WorkingModeSecondClickAdapter(WorkingModeDialog dialog) {
    this.d = dialog;
  }

  public final void mouseClicked(MouseEvent e) {
    WorkingModeDialog.access$500(d, e);
  }

  public final void mousePressed(MouseEvent e) {
    WorkingModeDialog.access$600(d, e);
  }
}
