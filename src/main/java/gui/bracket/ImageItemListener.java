/*
 * Reacts to a new combo-box selection in an ImageSelector. It turns the selected index into the
 * file name the selector reports, then passes the choice to whichever editing dialogs are
 * attached. The selector's descriptions array and its six dialog fields are the state it reads,
 * and any dialog left null is skipped.
 */
package gui.bracket;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ImageItemListener
  implements ItemListener
{
  private ImageSelector panel;

  ImageItemListener(ImageSelector panel)
  {
    this.panel = panel;
  }

  @Override
  public final void itemStateChanged(ItemEvent event)
  {
    // The combo box holds the Integer values 0 to n-1 at matching positions, so the selected index
    // also indexes descriptions.
    int index = (panel.comboBox.getSelectedIndex());
    if (!this.panel.category.equals("ShapeCutline"))
    {
      this.panel.selectedFile = this.panel.descriptions[index];
    }
    else if (this.panel.descriptions[index].equals("Line-Left"))
    {
      this.panel.selectedFile = "L_ParallelLine";
    }
    else if (this.panel.descriptions[index].equals("Line-Right"))
    {
      this.panel.selectedFile = "R_ParallelLine";
    }
    else if (this.panel.descriptions[index].equals("Curve-Left"))
    {
      this.panel.selectedFile = "L_ParallelCurve";
    }
    else if (this.panel.descriptions[index].equals("Curve-Right"))
    {
      this.panel.selectedFile = "R_ParallelCurve";
    }

    if (this.panel.painter != null)
    {
      this.panel.painter.checkTexture();

      this.panel.painter.applyDefaultColors();

      this.panel.painter.commitPreview();
    }

    if (this.panel.refresher != null)
    {
      this.panel.refresher.checkTextures();

      this.panel.refresher.updatePreview();
    }

    if (this.panel.repainter != null)
    {
      this.panel.repainter.updatePreview();
    }

    if (this.panel.modelUpdater != null)
    {
      this.panel.modelUpdater.checkTexture();

      this.panel.modelUpdater.applyShapeType();

      this.panel.modelUpdater.updatePreview();
    }

    if (this.panel.modelRefresher != null)
    {
      this.panel.modelRefresher.checkTextureName();

      this.panel.modelRefresher.applyShapeDefaults();

      this.panel.modelRefresher.updatePreview();
    }

    if (this.panel.trackUpdater != null)
    {
      this.panel.trackUpdater.refreshPreview();
    }
  }
}
