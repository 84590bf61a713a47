/*
 * Checks the marker dialog opened for Add Marker in protein mode. Typed centre, size, shape index
 * and location feed the preview as they change, and after Enter they feed the Polygon-type
 * CanvasShape from getData. An edit dialog built without the length argument then reads that shape
 * back into the same fields through setData. A zero width is refused with a message, and Escape
 * afterwards yields null and disposes the dialog.
 */
package gui.bracket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class PolygonDialogTest {

  /**
   * Sets the current group to protein mode before building, because every test starts from this
   * dialog.
   */
  private static PolygonDialog addMarker() {
    DialogTestSupport.currentGroup("P");
    // as IBSFrame.drawMarkerButtonActionPerformed opens it
    return new PolygonDialog(null, " Add Marker", true, DialogTestSupport.textures(), DialogTestSupport.shapes(),
        DialogTestSupport.gradients(), 300, "M1");
  }

  @Test
  void okGivesTheMarkerWithTheTypedValuesAndThePreviewFollows() {
    PolygonDialog d = addMarker();
    d.centerXField.setText("-40");
    d.centerYField.setText("60");
    d.widthField.setText("24");
    d.heightField.setText("16");
    // Index 7 of the support shape list is the one that gives Hexagon, as the preview check on the
    // next line shows.
    d.shapeChooser.comboBox.setSelectedIndex(7);
    d.locationComboBox.setSelectedItem("Up");
    assertEquals(ShapeType.Hexagon, DialogTestSupport.previewShape().getKind());
    // The name field is still empty here, so the label starts with the separator; after "M" is
    // typed the final label gains the "M" in front (see the check on the label after Enter).
    assertEquals("#&%Up#&%20#&%1#&%Null#&%00000_1.jpg", DialogTestSupport.previewShape().getLabel());
    // The Closer answers the colour chooser opened by pressing the border panel with ORANGE; that
    // colour ends up as the shape's shadow colour.
    try (DialogTestSupport.Closer chooser = new DialogTestSupport.Closer(Color.ORANGE)) {
      DialogTestSupport.press(d.borderColorPanel);
    }
    DialogTestSupport.paintPreview(d);
    d.nameField.setText("M");
    d.idField.setText("Marker 1");

    // Invokes the root pane's ENTER action directly instead of sending a key event.
    d.getRootPane().getActionMap().get("ENTER").actionPerformed(null);

    CanvasShape s = d.getData();
    assertEquals(FeatureType.Polygon, s.getDiagram());
    assertEquals(ShapeType.Hexagon, s.getKind());
    // The exact start holds the typed centre, negative X included, and the exact end holds width
    // and height.
    assertEquals(-40, s.getExactStartX());
    assertEquals(60, s.getExactStartY());
    assertEquals(24, s.getExactEndX());
    assertEquals(16, s.getExactEndY());
    assertEquals("M#&%Up#&%20#&%1#&%Null#&%00000_1.jpg", s.getLabel());
    assertEquals(Color.ORANGE, s.getShadowColor());
    assertEquals("Marker 1", s.name);

    // editing reads the marker back into the same fields
    PolygonDialog edit = new PolygonDialog(null, " Marker", true, DialogTestSupport.textures(),
        DialogTestSupport.shapes(), DialogTestSupport.gradients(), "M1");
    // setData must turn the stored numbers back into field text and restore the panel colour and
    // id.
    edit.setData(s);
    assertEquals("-40", edit.centerXField.getText());
    assertEquals("24", edit.widthField.getText());
    assertEquals(Color.ORANGE, edit.borderColorPanel.getBackground());
    assertEquals("Marker 1", edit.idField.getText());
  }

  @Test
  void aZeroWidthIsRefusedAndEscapeGivesNothing() {
    PolygonDialog d = addMarker();
    d.widthField.setText("0");
    try (DialogTestSupport.Closer closer = new DialogTestSupport.Closer()) {
      DialogTestSupport.onEdt(d.okButton::doClick);
      // The message is compared in full, double space and trailing newline included, and the
      // dialog must stay open after the refusal.
      assertEquals("Wide  : should be a positive integer \n", closer.messages.get(0));
    }
    assertTrue(d.isDisplayable());

    d.getRootPane().getActionMap().get("ESCAPE").actionPerformed(null);
    assertNull(d.getData());
    assertFalse(d.isDisplayable());
  }
}
