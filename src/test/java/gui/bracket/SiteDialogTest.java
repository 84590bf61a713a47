/*
 * Checks the site dialog opened for Add Site in protein mode. Semicolon-separated positions, name,
 * central offsets and the show-position box form the preview label, and a chosen shape colour
 * reaches the preview border at once. After Enter, getData returns a Site shape placed between the
 * first and last typed positions. The still-built dialog is then repainted to check the colour of
 * each position's leg. Positions that are not semicolon-separated integers, and a bad Delta X, are
 * refused in one message, and Escape yields null.
 */
package gui.bracket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class SiteDialogTest {

  /**
   * The support shape list is built from "Null" for this dialog.
   */
  private static SiteDialog addSite() {
    DialogTestSupport.currentGroup("P");
    // as IBSFrame.addSiteItemActionPerformed opens it
    return new SiteDialog(null, " Add Site", true, DialogTestSupport.textures(), DialogTestSupport.shapes("Null"),
        DialogTestSupport.gradients(), 300, "S1");
  }

  @Test
  void okGivesTheSiteWithTheTypedValuesAndThePreviewFollows() {
    SiteDialog d = addSite();
    // Three positions, deliberately not in ascending order.
    d.positionField.setText("10;30;25");
    d.nameField.setText("P-site");
    d.centralYField.setText("-15");
    d.showPositionCheckBox.setSelected(true);
    assertEquals("10;30;25#&%P-site#&%11#&%true#&%1#&%Center#&%00000_0.jpg",
        DialogTestSupport.previewShape().getLabel());
    try (DialogTestSupport.Closer chooser = new DialogTestSupport.Closer(Color.GREEN)) {
      // The shape colour panel's chosen GREEN becomes the site's border colour, in the preview and
      // in the final shape.
      DialogTestSupport.press(d.shapeColorPanel);
    }
    assertEquals(Color.GREEN, DialogTestSupport.previewShape().getBorderColor());
    assertFalse(d.defaultCheckBox.isSelected());
    DialogTestSupport.paintPreview(d);
    d.idField.setText("Site 1");

    d.getRootPane().getActionMap().get("ENTER").actionPerformed(null);

    CanvasShape s = d.getData();
    assertEquals(FeatureType.Site, s.getDiagram());
    assertEquals("10;30;25#&%P-site#&%11#&%true#&%1#&%Center#&%00000_0.jpg", s.getLabel());
    // central X 0 puts the site midway between the first and last position typed
    assertEquals(17, s.getExactStartX());
    assertEquals(-15, s.getExactStartY());
    assertEquals(Color.GREEN, s.getBorderColor());
    assertEquals("Site 1", s.name);
    // Enter disposes the dialog, yet its fields and preview can still be driven below.
    assertFalse(d.isDisplayable());

    // every leg of the three positions takes the line colour, not the text colour, and a name
    // holding the separator's characters still previews
    d.textColorPanel.setBackground(Color.RED);
    d.lineColorPanel.setBackground(Color.BLUE);
    d.nameField.setText("A & 5%");
    // The panels are set directly, so the preview is refreshed by hand before painting.
    d.updatePreview();
    BufferedImage legs = DialogTestSupport.paintPreview(d);
    // Samples one column per position on the same row; each must be the line colour, BLUE.
    for (int x : new int[] {70, 100, 130}) {
      assertEquals(Color.BLUE.getRGB(), legs.getRGB(x, 210), "leg at " + x);
    }
  }

  @Test
  void badPositionsAreRefusedAndEscapeGivesNothing() {
    SiteDialog d = addSite();
    // Commas are not accepted as delimiters, and the bad Delta X follows the position error in the
    // same message.
    d.positionField.setText("10,30");
    d.centralXField.setText("x");
    try (DialogTestSupport.Closer closer = new DialogTestSupport.Closer()) {
      DialogTestSupport.onEdt(d.okButton::doClick);
      assertTrue(closer.messages.get(0).startsWith(
          "Position : should be one or more positive integers delimited with semicolons \nDelta X"));
    }
    assertNull(d.getData());
    assertTrue(d.isDisplayable());

    d.getRootPane().getActionMap().get("ESCAPE").actionPerformed(null);
    assertNull(d.getData());
    assertFalse(d.isDisplayable());
  }
}
