package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

/**
 * Copies the chooser's colour onto shapeColorPanel and clears the Default box, then refreshes the
 * preview.
 */
final class ShapeColorOkListener implements ActionListener {
  private JColorChooser c;
  private SiteDialog d;

  ShapeColorOkListener(SiteDialog dialog, JColorChooser colorChooser) {
    this.d = dialog;
    this.c = colorChooser;
  }

  public final void actionPerformed(ActionEvent e) {
    d.shapeColorPanel.setBackground(c.getColor());
    d.defaultCheckBox.setSelected(false);
    d.updatePreview();
  }
}
