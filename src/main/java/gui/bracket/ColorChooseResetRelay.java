/*
 * Takes the bound JColorChooser's current color when an action fires and applies it as the
 * background of the dialog's shapeColorPanel.
 */
package gui.bracket;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

final
class ColorChooseResetRelay
implements ActionListener
{
  private JColorChooser chooser;
  private PolygonDialog dialog;

  ColorChooseResetRelay(final PolygonDialog owner, final JColorChooser chooser) {
    super();
    this.dialog = owner;
    this.chooser = chooser;
  }

  public final void actionPerformed(final ActionEvent ae) {
    final Color selectedColor = this.chooser.getColor();
    this.dialog.shapeColorPanel.setBackground(selectedColor);
    // The default check box is cleared before updatePreview runs, so the preview is refreshed with
    // the box already unchecked.
    this.dialog.defaultCheckBox.setSelected(false);
    this.dialog.updatePreview();
  }
}
