/*
 * Copies the chooser's current color onto the dialog's text color panel background, then refreshes
 * the watermark preview so it shows the new color.
 */
package gui.bracket;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

final class WatermarkTextColorListener implements ActionListener {
  private JColorChooser c;
  private WatermarkDialog d;

  WatermarkTextColorListener(WatermarkDialog dialog, JColorChooser colorChooser) {
    d = dialog;
    c = colorChooser;
  }

  public final void actionPerformed(ActionEvent e) {
    Color chose = c.getColor();
    d.textColorPanel.setBackground(chose);
    d.updatePreview();
  }
}
