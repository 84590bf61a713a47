package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event and its bound dialog to BatchOutputJDialog.removeSelected.
 */
final
class BatchOutputRemoveSelectedRelay
implements ActionListener
{
  private BatchOutputJDialog dialog;

  BatchOutputRemoveSelectedRelay(final BatchOutputJDialog dialog) {
    super();
    this.dialog = dialog;
  }

  public final void actionPerformed(final ActionEvent ae) {
    BatchOutputJDialog.removeSelected(this.dialog, ae);
  }
}
