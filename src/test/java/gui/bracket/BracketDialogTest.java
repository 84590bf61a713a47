package gui.bracket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.util.LinkedList;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BracketDialogTest {

  @BeforeEach
  void currentGroupInPreview() {
    // IBSFrame puts a copy of the selected group here before any element dialog opens.
    DiagramPanel.model = new ComponentGroup(0, 0, false, 200, "", Color.BLACK, new LinkedList());
  }

  @Test
  void okGivesTheTypedBracketAndEditingItGivesItBack() {
    // IBSFrame passes the current group's length; the width field starts at 10% of it
    BracketDialog dialog = new BracketDialog((Frame) null, " Add Bracket", true, 255, "B1");
    assertEquals("26", dialog.widthField.getText());
    dialog.typeCombo.setSelectedIndex(0);
    assertEquals(ShapeType.Brace, ((CanvasShape) DiagramPanel.model.getItems().get(0)).getKind());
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
    assertEquals(30, (int) bracket.getExactStartX());
    assertEquals(-20, (int) bracket.getExactStartY());
    assertEquals(40, (int) bracket.getExactEndX());
    assertEquals(90, (int) bracket.getThickness());
    assertEquals("3", bracket.getLabel());
    assertEquals(Color.GREEN, bracket.getBorderColor());
    assertEquals("B1", bracket.name);

    BracketDialog edit = new BracketDialog((Frame) null, "Edit Bracket", true, 200, "B2");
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
    String[][] bad = { { "3.5", "50", "10" }, { "50", "y", "10" }, { "50", "50", "0" } };
    for (String[] v : bad) {
      BracketDialog dialog = new BracketDialog((Frame) null, " Add Bracket", true, 200, "B1");
      dialog.centerXField.setText(v[0]);
      dialog.centerYField.setText(v[1]);
      dialog.widthField.setText(v[2]);
      assertEquals(1, DialogKeys.pressClosingMessages(dialog, "ENTER"), String.join(",", v));
      assertNull(dialog.getData());
      assertTrue(dialog.isDisplayable());
      dialog.dispose();
    }
  }
}
