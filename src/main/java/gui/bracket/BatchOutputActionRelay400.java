package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event and its bound dialog to BatchOutputJDialog.handle400.
 */
final
class BatchOutputActionRelay400
implements ActionListener
{
  private BatchOutputJDialog dialog;

  BatchOutputActionRelay400(final BatchOutputJDialog dialog) {
    super();
    this.dialog = dialog;
  }

  public final void actionPerformed(final ActionEvent ae) {
    BatchOutputJDialog.handle400(this.dialog, ae);
  }
}
