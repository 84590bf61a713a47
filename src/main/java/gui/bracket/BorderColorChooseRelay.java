/*
 * Reads the color held by the bound JColorChooser whenever an action fires, makes it the
 * background of the dialog's borderColorPanel, and then calls the dialog's updatePreview; both
 * references are fixed at construction.
 */
package gui.bracket;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

final
class BorderColorChooseRelay
implements ActionListener
{
  private JColorChooser chooser;
  private PolygonDialog dialog;

  BorderColorChooseRelay(final PolygonDialog owner, final JColorChooser chooser) {
    super();
    this.dialog = owner;
    this.chooser = chooser;
  }

  public final void actionPerformed(final ActionEvent ae) {
    final Color selectedColor = this.chooser.getColor();
    this.dialog.borderColorPanel.setBackground(selectedColor);
    this.dialog.updatePreview();
  }
}
