/*
 * Exercises the note dialog: typed text, font, size, style, offsets, angle, line size, dash and
 * colours become a Note CanvasShape that getData returns after Enter. That note is handed to a
 * second dialog through setData, and an unchanged OK must give it back with the same label,
 * position, colour and name. Escape yields null. Empty text, a non-integer offset and a zero font
 * size are each refused with one message while the dialog stays open. Before each test the current
 * group is set to protein mode "P".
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

class TextPropertiesDialogTest {

  @BeforeEach
  void currentGroup() {
    DialogTestSupport.currentGroup("P");
  }

  @Test
  void enterGivesTheTypedNoteAndEditingItGivesItBack() {
    TextPropertiesDialog dialog = new TextPropertiesDialog((Frame) null, " Add Note", true, "T1");
    dialog.textField.setText("Kinase");
    dialog.fontSizeField.setText("20");
    dialog.fontStyleCombo.setSelectedItem("Italic");
    // Only the style change shows in the preview label so far; the typed text and font size are
    // not in it yet.
    assertEquals("text#&%70#&%Italic#&%0#&%0", DialogTestSupport.previewShape().getLabel());
    DialogTestSupport.paintPreview(dialog);
    dialog.fontCombo.setSelectedItem("Serif");
    dialog.centralXField.setText("15");
    dialog.centralYField.setText("40");
    dialog.angleSpinner.setValue(45);
    dialog.lineSizeSpinner.setValue(2);
    dialog.dashCheckBox.setSelected(true);
    dialog.textColorPanel.setBackground(Color.RED);
    dialog.lineColorPanel.setBackground(Color.BLUE);
    DialogKeys.press(dialog, "ENTER");

    CanvasShape note = dialog.getData();
    assertEquals(FeatureType.Note, note.getDiagram());
    // Label fields in order: text, font size, style, angle, line size, font name.
    assertEquals("Kinase#&%20#&%Italic#&%45#&%2#&%Serif", note.getLabel());
    assertEquals(15, (int) note.getStartX());
    assertEquals(40, note.getStartY());
    // The angle is stored as the shape's thickness, 45 here.
    assertEquals(45, (int) note.getThickness());
    // The text colour becomes the border colour and the line colour the shadow colour.
    assertEquals(Color.RED, note.getBorderColor());
    assertEquals(Color.BLUE, note.getShadowColor());
    assertTrue(note.selected);
    assertEquals("T1", note.name);

    // the edit path: setData, then OK unchanged
    TextPropertiesDialog edit = new TextPropertiesDialog((Frame) null, " Edit Note", true, "T2");
    // setData fills every field from the note, so OK unchanged must rebuild the same label.
    edit.setData(note);
    edit.okButton.doClick();
    CanvasShape again = edit.getData();
    assertEquals(note.getLabel(), again.getLabel());
    assertEquals(40, again.getStartY());
    assertEquals(Color.BLUE, again.getShadowColor());
    // The name is still "T1" from the loaded note, not the "T2" given to this dialog.
    assertEquals("T1", again.name);
  }

  @Test
  void escapeGivesNothing() {
    TextPropertiesDialog dialog = new TextPropertiesDialog((Frame) null, " Add Note", true, "T1");
    dialog.textField.setText("Kinase");
    DialogKeys.press(dialog, "ESCAPE");
    assertNull(dialog.getData());
  }

  @Test
  void emptyTextBadPositionOrFontSizeIsRefused() {
    // Each row gives text, Delta X, Delta Y and font size, then the label the message must start
    // with: empty text, letters, a decimal and a zero size.
    String[][] bad = { { "", "0", "60", "32", "Text" }, { "a", "x", "60", "32", "Delta X" },
        { "a", "0", "1.5", "32", "Delta Y" }, { "a", "0", "60", "0", "Font Size" } };
    for (String[] v : bad) {
      TextPropertiesDialog dialog = new TextPropertiesDialog((Frame) null, " Add Note", true, "T1");
      dialog.textField.setText(v[0]);
      dialog.centralXField.setText(v[1]);
      dialog.centralYField.setText(v[2]);
      dialog.fontSizeField.setText(v[3]);
      List<String> messages;
      try (DialogTestSupport.Closer closer = new DialogTestSupport.Closer()) {
        DialogKeys.press(dialog, "ENTER");
        messages = closer.messages;
      }
      // A refusal shows exactly one message, yields no data and keeps the dialog open until the
      // test disposes it.
      assertEquals(1, messages.size(), v[4]);
      assertTrue(messages.get(0).startsWith(v[4] + " :"), messages.get(0));
      assertNull(dialog.getData());
      assertTrue(dialog.isDisplayable());
      dialog.dispose();
    }
  }
}
