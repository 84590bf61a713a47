/*
 * Checks the protein group properties dialog opened for New Protein. Typed vertical position, end,
 * height, direction, gradient, line colour and id must reach both the preview model and the
 * ComponentGroup that getResult returns after Enter. Bad numbers in two fields are both reported
 * in one message and leave the dialog open, and a later Escape yields null and disposes it.
 */
package gui.bracket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class PropertiesDialogTest {

  private static PropertiesDialog newProtein() {
    // as IBSFrame.addProteinItemActionPerformed opens it
    return new PropertiesDialog(null, " New Protein", true, DialogTestSupport.textures(),
        DialogTestSupport.gradients(), "P", "P1");
  }

  @Test
  void okGivesTheGroupWithTheTypedValuesAndThePreviewFollows() {
    PropertiesDialog d = newProtein();
    // The vertical position becomes the group's index, -100 here.
    d.setVerticalPosition(-100);
    d.endField.setText("250");
    d.heightField.setText("30");
    d.startDirectionCombo.setSelectedItem("Down");
    // The preview model already shows the height 30, while its third field still holds 200; the
    // end of 250 appears in the group's data after Enter.
    assertTrue(DiagramPanel.model.getData().startsWith("1#&%Down#&%200#&%Hide#&%30#&%"));
    DialogTestSupport.paintPreview(d);
    d.gradientPicker.comboBox.setSelectedIndex(1);
    // The Closer answers the colour chooser with RED, which shows up as "255,0,0" in the group
    // data.
    try (DialogTestSupport.Closer chooser = new DialogTestSupport.Closer(Color.RED)) {
      DialogTestSupport.press(d.lineColorPanel);
    }
    d.idField.setText("My protein");

    d.getRootPane().getActionMap().get("ENTER").actionPerformed(null);

    ComponentGroup g = d.getResult();
    assertEquals(-100, g.getIndex());
    assertEquals(250, g.getWidth());
    // The id typed last is the final field of the data string.
    assertEquals("1#&%Down#&%250#&%Hide#&%30#&%12#&%Vertical#&%00000_0.jpg#&%false#&%1#&%255,0,0#&%My protein",
        g.getData());
    assertFalse(d.isDisplayable());
  }

  @Test
  void badNumbersAreRefusedAndCancelGivesNothing() {
    PropertiesDialog d = newProtein();
    d.endField.setText("abc");
    d.horizontalField.setText("1.5");
    try (DialogTestSupport.Closer closer = new DialogTestSupport.Closer()) {
      DialogTestSupport.onEdt(d.okButton::doClick);
      // One message lists every bad field, here both End and Horizontal Position.
      assertEquals(1, closer.messages.size());
      assertTrue(closer.messages.get(0).contains("End : should be a positive integer"));
      assertTrue(closer.messages.get(0).contains("Horizontal Position : should be an integer"));
    }
    assertNull(d.getResult());
    assertTrue(d.isDisplayable());

    // Escape after a refused OK still returns no group.
    d.getRootPane().getActionMap().get("ESCAPE").actionPerformed(null);
    assertNull(d.getResult());
    assertFalse(d.isDisplayable());
  }
}
