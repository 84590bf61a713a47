/*
 * Checks the domain dialog opened for Add Domain in nucleotide mode. Typed start, end and height,
 * shape index, end direction, line colour, dash and id reach the preview at once and the
 * CanvasShape from getData after Enter. A name holding the separator's characters must still
 * preview. An end before the start and a zero height are both refused in one message, then Cancel
 * yields null and disposes the dialog.
 */
package gui.bracket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class ShapePropertiesDialogTest {

  /**
   * The current group is in nucleotide mode, and the support shape list is built from "Cylinder".
   */
  private static ShapePropertiesDialog addDomain() {
    DialogTestSupport.currentGroup("N");
    // as IBSFrame.addDomainItemActionPerformed opens it in nucleotide mode
    return new ShapePropertiesDialog(null, " Add Domain", true, DialogTestSupport.textures(),
        DialogTestSupport.shapes("Cylinder"), DialogTestSupport.gradients(), 300, new PlacementInfo(), "D1");
  }

  @Test
  void okGivesTheDomainWithTheTypedValuesAndThePreviewFollows() {
    ShapePropertiesDialog d = addDomain();
    d.startField.setText("10");
    d.endField.setText("90");
    d.heightField.setText("30");
    // a name holding the separator's characters still previews
    d.nameField.setText("Exon & 5%");
    // Index 2 of that shape list gives Circle, as the preview check confirms.
    d.shapePicker.comboBox.setSelectedIndex(2);
    d.endCombo.setSelectedItem("Up");
    assertEquals(ShapeType.Circle, DialogTestSupport.previewShape().getKind());
    // The end combo's "Up" shows as the label's second field.
    assertTrue(DialogTestSupport.previewShape().getLabel().startsWith("Hide#&%Up#&%"));
    DialogTestSupport.paintPreview(d);
    // The colour chooser is answered with BLUE from the line colour panel; it becomes the shape's
    // shadow colour.
    try (DialogTestSupport.Closer chooser = new DialogTestSupport.Closer(Color.BLUE)) {
      DialogTestSupport.press(d.lineColorPanel);
    }
    d.dashCheckBox.setSelected(true);
    d.idField.setText("Exon 1");

    d.getRootPane().getActionMap().get("ENTER").actionPerformed(null);

    CanvasShape s = d.getData();
    assertEquals(ShapeType.Circle, s.getKind());
    // Start and end fields set the shape's X range, and the height becomes its exact end Y.
    assertEquals(10, s.getStartX());
    assertEquals(90, s.getEndX());
    assertEquals(30, s.getExactEndY());
    assertEquals(Color.BLUE, s.getShadowColor());
    assertTrue(s.selected);
    assertEquals("Exon 1", s.name);
  }

  @Test
  void badValuesAreRefusedAndCancelGivesNothing() {
    ShapePropertiesDialog d = addDomain();
    d.startField.setText("90");
    d.endField.setText("10");
    d.heightField.setText("0");
    try (DialogTestSupport.Closer closer = new DialogTestSupport.Closer()) {
      DialogTestSupport.onEdt(d.okButton::doClick);
      // Both problems share one message, the end-before-start check first and the height check
      // second.
      assertEquals("End Position should be greater than Start Position \nHigh : should be a positive integer \n",
          closer.messages.get(0));
    }
    assertNull(d.getData());
    assertTrue(d.isDisplayable());

    d.cancelButton.doClick();
    assertNull(d.getData());
    assertFalse(d.isDisplayable());
  }
}
