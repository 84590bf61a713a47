/*
 * Takes the bound JColorChooser's current color when an action fires, sets it as the background of
 * the dialog's textColorPanel, then calls updatePreview, leaving the default check box as it is.
 */
package gui.bracket;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

final
class ColorChooseRelay
implements ActionListener
{
  private JColorChooser chooser;
  private PolygonDialog dialog;

  ColorChooseRelay(final PolygonDialog owner, final JColorChooser chooser) {
    super();
    this.dialog = owner;
    this.chooser = chooser;
  }

  public final void actionPerformed(final ActionEvent ae) {
    final Color selectedColor = this.chooser.getColor();
    this.dialog.textColorPanel.setBackground(selectedColor);
    this.dialog.updatePreview();
  }
}
