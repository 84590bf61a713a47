/*
 * Drives CutLineDialog as the Add CutLine command opens it: the typed position, width, height,
 * style and side become a CutLine shape through ENTER, a non-numeric position raises one message
 * and keeps the dialog open, and Cancel closes it with no result.
 */
package gui.bracket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CutLineDialogTest {

  private static CutLineDialog addCutLine() {
    DialogTestSupport.currentGroup("P");
    // as IBSFrame.addCutlineItemActionPerformed opens it
    return new CutLineDialog(null, " Add CutLine", DialogTestSupport.cutLineIcons(), true, 300, "P", "C1");
  }

  @Test
  void okGivesTheCutLineWithTheTypedValuesAndThePreviewFollows() {
    CutLineDialog d = addCutLine();
    d.positionField.setText("100");
    d.widthField.setText("20");
    d.heightField.setText("12");
    // Index 3 is the fourth icon, R_ParallelCurve, in the order cutLineIcons gives.
    d.styleChooser.comboBox.setSelectedIndex(3);
    d.sideCombo.setSelectedIndex(1);
    assertEquals(ShapeType.R_ParallelCurve, DialogTestSupport.previewShape().getKind());
    // The shape is centred on the position: it runs from 100 - 20/2 = 90 to 100 + 20/2 = 110.
    assertEquals(90, DialogTestSupport.previewShape().getStartX());
    DialogTestSupport.paintPreview(d);
    d.idField.setText("Cut A");

    // Runs the root pane's ENTER action directly, with no event.
    d.getRootPane().getActionMap().get("ENTER").actionPerformed(null);

    CanvasShape s = d.getData();
    assertEquals(FeatureType.CutLine, s.getDiagram());
    assertEquals(ShapeType.R_ParallelCurve, s.getKind());
    assertEquals(90, s.getStartX());
    assertEquals(110, s.getEndX());
    assertEquals(12, s.getExactEndY());
    assertTrue(s.hidden);
    assertEquals("Cut A", s.name);
  }

  @Test
  void aPositionThatIsNoNumberIsRefusedAndCancelGivesNothing() {
    CutLineDialog d = addCutLine();
    d.positionField.setText("ten");
    try (DialogTestSupport.Closer closer = new DialogTestSupport.Closer()) {
      // Clicked on the event thread so the modal message blocks there and the Closer can dismiss
      // it.
      DialogTestSupport.onEdt(d.okButton::doClick);
      assertEquals("Position : should be a positive integer \n", closer.messages.get(0));
    }
    assertNull(d.getData());
    assertTrue(d.isDisplayable());

    d.cancelButton.doClick();
    assertNull(d.getData());
    assertFalse(d.isDisplayable());
  }
}
