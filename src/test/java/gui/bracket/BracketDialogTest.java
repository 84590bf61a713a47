/*
 * Drives BracketDialog as the Add and Edit commands use it: typed fields go through OK or ENTER
 * into a CanvasShape, ESCAPE gives null, and a bad number raises one error message while the
 * dialog stays open.
 */
package gui.bracket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BracketDialogTest {

  @BeforeEach
  void currentGroup() {
    // The dialog's preview reads DiagramPanel.model, so each test starts with a fresh group of
    // length 300.
    DialogTestSupport.currentGroup("P");
  }

  @Test
  void okGivesTheTypedBracketAndEditingItGivesItBack() {
    // IBSFrame passes the current group's length; the width field starts at 10% of it
    BracketDialog dialog = new BracketDialog((Frame) null, " Add Bracket", true, 255, "B1");
    // 10% of the length 255 is 25.5, shown as 26.
    assertEquals("26", dialog.widthField.getText());
    dialog.typeCombo.setSelectedIndex(0);
    // Choosing the first type changes the preview shape to a Brace straight away.
    assertEquals(ShapeType.Brace, DialogTestSupport.previewShape().getKind());
    DialogTestSupport.paintPreview(dialog);
    dialog.centerXField.setText("30");
    dialog.centerYField.setText("-20");
    dialog.widthField.setText("40");
    dialog.rotationSpinner.setValue(90);
    dialog.lineSizeSpinner.setValue(3);
    dialog.colorPanel.setBackground(Color.GREEN);
    dialog.okButton.doClick();

    CanvasShape bracket = dialog.getData();
    assertEquals(FeatureType.Bracket, bracket.getDiagram());
    assertEquals(ShapeType.Brace, bracket.getKind());
    // In the result the centre fields become the exact start, the width the exact end X, the
    // rotation the thickness and the line size the label text.
    assertEquals(30, (int) bracket.getExactStartX());
    assertEquals(-20, (int) bracket.getExactStartY());
    assertEquals(40, (int) bracket.getExactEndX());
    assertEquals(90, (int) bracket.getThickness());
    assertEquals("3", bracket.getLabel());
    assertEquals(Color.GREEN, bracket.getBorderColor());
    assertEquals("B1", bracket.name);

    BracketDialog edit = new BracketDialog((Frame) null, "Edit Bracket", true, 200, "B2");
    // setData refills the fields from the shape, so ENTER gives back its kind, width, rotation and
    // line size.
    edit.setData(bracket);
    DialogKeys.press(edit, "ENTER");
    CanvasShape again = edit.getData();
    assertEquals(ShapeType.Brace, again.getKind());
    assertEquals(40, (int) again.getExactEndX());
    assertEquals(90, (int) again.getThickness());
    assertEquals("3", again.getLabel());
  }

  @Test
  void escapeGivesNothing() {
    BracketDialog dialog = new BracketDialog((Frame) null, " Add Bracket", true, 200, "B1");
    DialogKeys.press(dialog, "ESCAPE");
    assertNull(dialog.getData());
  }

  @Test
  void nonIntegerCentreOrWidthBelowOneIsRefused() {
    // Each row holds centre X, centre Y, width and the start of the expected message: 3.5 is not
    // an integer, y is no number, and a width of 0 is below one.
    String[][] bad = { { "3.5", "50", "10", "Central X" }, { "50", "y", "10", "Central Y" }, { "50", "50", "0", "End Position" } };
    for (String[] v : bad) {
      BracketDialog dialog = new BracketDialog((Frame) null, " Add Bracket", true, 200, "B1");
      dialog.centerXField.setText(v[0]);
      dialog.centerYField.setText(v[1]);
      dialog.widthField.setText(v[2]);
      List<String> messages;
      // The Closer records and dismisses the error box that ENTER opens, so the key press returns.
      try (DialogTestSupport.Closer closer = new DialogTestSupport.Closer()) {
        DialogKeys.press(dialog, "ENTER");
        messages = closer.messages;
      }
      assertEquals(1, messages.size(), v[3]);
      assertTrue(messages.get(0).startsWith(v[3]), messages.get(0));
      assertNull(dialog.getData());
      assertTrue(dialog.isDisplayable());
      dialog.dispose();
    }
  }
}
