/*
 * Applies a picked text colour to one SiteDialog, using the chooser it was built with as the
 * colour source.
 */
package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

/**
 * Copies the chooser's colour onto textColorPanel, then refreshes the preview.
 */
final class TextColorOkListener implements ActionListener {
  private JColorChooser c;
  private SiteDialog d;

  TextColorOkListener(SiteDialog dialog, JColorChooser colorChooser) {
    this.d = dialog;
    this.c = colorChooser;
  }

  /**
   * Unlike ShapeColorOkListener, this leaves the Default box as it is.
   */
  public final void actionPerformed(ActionEvent e) {
    d.textColorPanel.setBackground(c.getColor());
    d.updatePreview();
  }
}
