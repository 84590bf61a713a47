/*
 * Exercises the domain dialog in protein mode by typing into its fields, checking the preview
 * shape's encoded label and fill color, then pressing OK or Escape and reading getData. Both tests
 * build the dialog through addDomain.
 */
package gui.bracket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class WatermarkDialogTest {

  private static WatermarkDialog addDomain() {
    DialogTestSupport.currentGroup("P");
    // as IBSFrame.addDomainItemActionPerformed opens it in protein mode
    return new WatermarkDialog(null, " Add Domain", true, DialogTestSupport.textures(),
        DialogTestSupport.gradients(), 300, "D1");
  }

  @Test
  void okGivesTheDomainWithTheTypedValuesAndThePreviewFollows() {
    WatermarkDialog d = addDomain();
    d.startField.setText("20");
    d.endField.setText("80");
    d.nameField.setText("Kinase");
    d.endCombo.setSelectedItem("Up");
    d.locationCombo.setSelectedItem("Down");
    // The Closer answers the color chooser that pressing the text color panel opens, with red, so
    // the preview fill becomes red.
    try (DialogTestSupport.Closer chooser = new DialogTestSupport.Closer(Color.RED)) {
      DialogTestSupport.press(d.textColorPanel);
    }
    // Label fields are joined by "#&%"; the typed start 20, name and both combo choices appear,
    // while the end 80 does not.
    assertEquals("Hide#&%Up#&%Kinase#&%Down#&%20#&%1#&%Default#&%00000_0.jpg",
        DialogTestSupport.previewShape().getLabel());
    assertEquals(Color.RED, DialogTestSupport.previewShape().getFillColor());
    // Painting before and after ticking the dash box and calling updatePreview shows the dash
    // setting changes the drawn pixels.
    BufferedImage solid = DialogTestSupport.paintPreview(d);
    d.dashBox.setSelected(true);
    d.updatePreview();
    assertFalse(DialogTestSupport.samePixels(solid, DialogTestSupport.paintPreview(d)));
    d.idField.setText("Domain A");

    d.okButton.doClick();

    CanvasShape s = d.getData();
    assertEquals(FeatureType.Domain, s.getDiagram());
    assertEquals(20, s.getStartX());
    assertEquals(80, s.getEndX());
    assertEquals("Hide#&%Up#&%Kinase#&%Down#&%20#&%1#&%Default#&%00000_0.jpg", s.getLabel());
    assertEquals(Color.RED, s.getFillColor());
    assertTrue(s.selected);
    assertEquals("Domain A", s.name);
    // OK disposes the dialog after storing the shape.
    assertFalse(d.isDisplayable());

    // a name holding the separator's characters still previews
    d.nameField.setText("A & 5%");
    d.updatePreview();
    DialogTestSupport.paintPreview(d);
  }

  @Test
  void endNotAfterStartIsRefusedAndEscapeGivesNothing() {
    WatermarkDialog d = addDomain();
    d.startField.setText("50");
    d.endField.setText("50");
    try (DialogTestSupport.Closer closer = new DialogTestSupport.Closer()) {
      // Clicking on the event thread lets the Closer capture and dismiss the message dialog; start
      // 50 with end 50 fails because the end must be strictly greater.
      DialogTestSupport.onEdt(d.okButton::doClick);
      assertEquals("End Position should be greater than Start Position \n", closer.messages.get(0));
    }
    assertNull(d.getData());
    assertTrue(d.isDisplayable());

    // Invoking the root pane's ESCAPE action directly stands for the key press, closing the dialog
    // with no shape.
    d.getRootPane().getActionMap().get("ESCAPE").actionPerformed(null);
    assertNull(d.getData());
    assertFalse(d.isDisplayable());
  }
}
