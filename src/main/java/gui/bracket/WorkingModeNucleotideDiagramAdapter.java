/*
 * A press or a click on the component this listens to selects the dialog's nucleotide radio button
 * and repaints the dialog; both events do the same thing.
 */
package gui.bracket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public final class WorkingModeNucleotideDiagramAdapter extends MouseAdapter {
  private WorkingModeDialog d;

  public WorkingModeNucleotideDiagramAdapter(WorkingModeDialog dialog) {
    this.d = dialog;
  }

  public final void mousePressed(MouseEvent e) {
    d.nucleotideRadio.setSelected(true);
    d.repaint();
  }

  public final void mouseClicked(MouseEvent e) {
    d.nucleotideRadio.setSelected(true);
    d.repaint();
  }
}
