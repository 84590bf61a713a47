/*
 * Ties one SiteDialog to one JColorChooser so that a confirm action pushes the chooser's current
 * colour into the dialog.
 */
package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

/**
 * Copies the chooser's colour onto lineColorPanel, then refreshes the preview.
 */
final class LineColorOkListener implements ActionListener {
  private JColorChooser c;
  private SiteDialog d;

  LineColorOkListener(SiteDialog dialog, JColorChooser colorChooser) {
    this.d = dialog;
    this.c = colorChooser;
  }

  public final void actionPerformed(ActionEvent e) {
    // The panel changes first, so updatePreview runs once the new colour is already in place.
    d.lineColorPanel.setBackground(c.getColor());
    d.updatePreview();
  }
}
