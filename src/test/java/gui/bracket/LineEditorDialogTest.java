/*
 * Exercises the line editor dialog the way the editor drives it: typed positions, style, width,
 * dash and colour become a CanvasShape that getData returns after Enter or OK. The shape is then
 * handed to a second dialog through setData to check that its control points and name survive an
 * unchanged OK. Further tests cover Cancel returning null, and each position field rejecting
 * non-integer text with exactly one message while the dialog stays open. Before each test the
 * current group is set to protein mode "P".
 */
package gui.bracket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LineEditorDialogTest {

  @BeforeEach
  void currentGroup() {
    DialogTestSupport.currentGroup("P");
  }

  @Test
  void enterGivesTheTypedLineAndEditingItKeepsItsKnucklePoints() {
    // as Add Polyline with Two Knuckle Points opens it: no control points, X2 from 25% of the length
    LineEditorDialog dialog = new LineEditorDialog((Frame) null, " Add Line:PolylineTwo", true, ShapeType.PolylineTwo,
        null, null, null, null, 250, "L1");
    // The length passed in is 250, so a quarter of it is 62.5, which the field shows as "63".
    assertEquals("63", dialog.x2Field.getText());
    dialog.styleCombo.setSelectedItem("Arrow");
    // The preview shape follows the style combo at once, before anything is confirmed.
    assertEquals("Arrow", DialogTestSupport.previewShape().getLabel());
    DialogTestSupport.paintPreview(dialog);
    dialog.x1Field.setText("10");
    dialog.y1Field.setText("10");
    dialog.x2Field.setText("100");
    dialog.y2Field.setText("40");
    dialog.widthSpinner.setValue(2);
    dialog.dashCheckBox.setSelected(true);
    dialog.colorPanel.setBackground(Color.RED);
    DialogKeys.press(dialog, "ENTER");

    CanvasShape line = dialog.getData();
    assertEquals(FeatureType.Line, line.getDiagram());
    assertEquals(ShapeType.PolylineTwo, line.getKind());
    // The leading "2" is the width spinner's value and "Arrow" is the chosen style.
    assertEquals("2#&%Arrow#&% #&%Hide#&%0", line.getLabel());
    assertEquals(10, (int) line.getStartX());
    assertEquals(10, line.getStartY());
    assertEquals(100, (int) line.getEndX());
    assertEquals(40, line.getEndY());
    // The control X values 40 and 70 split the 10..100 span typed for X1 and X2 into thirds.
    assertEquals(40, line.getCtrl1X());
    assertEquals(70, line.getCtrl2X());
    assertEquals(Color.RED, line.getBorderColor());
    assertTrue(line.isSelected());
    assertTrue(line.isModified());
    assertTrue(line.isVisible());
    // The name comes from the constructor's last argument.
    assertEquals("L1", line.name);

    // the edit path hands the line's own control points and kind back in
    LineEditorDialog edit = new LineEditorDialog((Frame) null, " Edit Line :PolylineTwo", true, line.getKind(),
        line.getCtrl1X(), line.getCtrl1Y(), line.getCtrl2X(), line.getCtrl2Y(), 200, "L2");
    // setData loads every field from the existing line, so an unchanged OK must rebuild the same
    // label, end point and control points.
    edit.setData(line);
    edit.okButton.doClick();
    CanvasShape again = edit.getData();
    assertEquals(line.getLabel(), again.getLabel());
    assertEquals(40, again.getEndY());
    assertEquals(40, again.getCtrl1X());
    assertEquals(70, again.getCtrl2X());
    assertTrue(again.isSelected());
    // The name is still "L1", taken from the shape that was loaded, not the "L2" passed to this
    // dialog.
    assertEquals("L1", again.name);
  }

  @Test
  void cancelGivesNothing() {
    LineEditorDialog dialog = new LineEditorDialog((Frame) null, " Add Line:Straight", true, ShapeType.Straight,
        null, null, null, null, 200, "L1");
    dialog.x1Field.setText("5");
    // Cancel discards the typed X1, and getData stays null once the dialog has been disposed.
    dialog.cancelButton.doClick();
    assertNull(dialog.getData());
    assertFalse(dialog.isDisplayable());
  }

  @Test
  void positionsMustBeIntegers() {
    // Each row gives X1, Y1, X2 and Y2, then the field label the message must start with; only one
    // field per row is bad (empty, letters or a decimal).
    String[][] bad = { { "", "60", "80", "60", "X1" }, { "0", "1y", "80", "60", "Y1" },
        { "5", "60", "x", "60", "X2" }, { "5", "60", "80", "2.5", "Y2" } };
    for (String[] v : bad) {
      LineEditorDialog dialog = new LineEditorDialog((Frame) null, " Add Line:Curve", true, ShapeType.Curve,
          null, null, null, null, 200, "L1");
      dialog.x1Field.setText(v[0]);
      dialog.y1Field.setText(v[1]);
      dialog.x2Field.setText(v[2]);
      dialog.y2Field.setText(v[3]);
      List<String> messages;
      // The Closer gathers the text of the message raised by Enter, which is read before it
      // closes.
      try (DialogTestSupport.Closer closer = new DialogTestSupport.Closer()) {
        DialogKeys.press(dialog, "ENTER");
        messages = closer.messages;
      }
      // A refusal shows exactly one message, yields no data and keeps the dialog open, so the test
      // disposes it itself.
      assertEquals(1, messages.size(), v[4]);
      assertTrue(messages.get(0).startsWith(v[4] + " :"), messages.get(0));
      assertNull(dialog.getData());
      assertTrue(dialog.isDisplayable());
      dialog.dispose();
    }
  }
}
