/*
 * Takes the bound JColorChooser's current color when an action fires, sets it as the background of
 * the properties dialog's textColorPanel, then calls commitPreview, leaving the default check box
 * alone.
 */
package gui.bracket;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

final
class TextColorChooseRelay
implements ActionListener
{
  private JColorChooser chooser;
  private ShapePropertiesDialog dialog;

  TextColorChooseRelay(final ShapePropertiesDialog owner, final JColorChooser chooser) {
    super();
    this.dialog = owner;
    this.chooser = chooser;
  }

  public final void actionPerformed(final ActionEvent ae) {
    final Color selectedColor = this.chooser.getColor();
    this.dialog.textColorPanel.setBackground(selectedColor);
    this.dialog.commitPreview();
  }
}
