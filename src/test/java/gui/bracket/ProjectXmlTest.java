/*
 * Tests ProjectXml, which reads and writes project XML files. The bundled templates for both modes
 * must load, contain every shape kind but two, and reopen unchanged after a save. getFileMode
 * reads the root's mode attribute, and three malformed or mismatched files are each refused in
 * their own way. Helpers write files into a JUnit temp directory, run loads on the event thread
 * while a Swing timer dismisses and records message dialogs, and flatten a document into one
 * comparable string.
 */
package gui.bracket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectXmlTest {

  @TempDir
  Path dir;

  /**
   * A single protein group with the required start, end and height elements; the final test
   * expects its horizontal="5" back after a good load.
   */
  private static final String GROUP = "<protein vertical=\"0\" horizontal=\"5\" locked=\"false\">"
      + "<start direction=\"Down\">1</start><end direction=\"Down\">300</end>"
      + "<height size=\"12\" color=\"200,200,200\">25</height></protein>";

  @Test
  void templatesLoadWithEveryKindOfElementAndReopenAsSaved() throws IOException {
    for (String mode : new String[] {"P", "N"}) {
      // The no-argument ProjectXml loads the bundled template for the given mode rather than a
      // file.
      DocumentData template = new ProjectXml().loadTemplate(mode);
      assertNotNull(template, mode);
      assertEquals(mode, template.type);
      // Collects the FeatureType of every shape across all groups, so the later check sees which
      // kinds the template covers.
      Set<FeatureType> kinds = EnumSet.noneOf(FeatureType.class);
      for (Object group : template.nodes) {
        for (Object shape : ((ComponentGroup) group).getItems()) {
          CanvasShape c = (CanvasShape) shape;
          kinds.add(c.getDiagram());
          // a name may hold the separator's characters
          if (c.getDiagram() == FeatureType.Domain || c.getDiagram() == FeatureType.Polygon) {
            // The limit of -1 keeps trailing empty fields, so the join below restores the same
            // field count.
            String[] fields = c.label.split("#&%", -1);
            // The name sits in field 2 of a Domain label and field 0 of a Polygon label; "&" and
            // "%" must survive XML escaping and the label separator.
            fields[c.getDiagram() == FeatureType.Domain ? 2 : 0] = "A & 5%";
            c.label = String.join("#&%", fields);
          }
        }
      }
      // Every FeatureType except Protein and Mark must occur among the template's shapes.
      assertEquals(EnumSet.complementOf(EnumSet.of(FeatureType.Protein, FeatureType.Mark)), kinds, mode);

      String path = dir.resolve(mode + ".xml").toString();
      // Saving writes the mode into the file, and getFileMode must read that mode back.
      new ProjectXml(path).save(template, mode);
      assertEquals(mode, ProjectXml.getFileMode(path));
      DocumentData reopened = new ProjectXml(path).load(mode);
      assertNotNull(reopened, mode);
      // Comparing the flattened text checks every value that describe lists, group by group and
      // shape by shape.
      assertEquals(describe(template), describe(reopened), mode);
    }
  }

  @Test
  void fileModeFollowsTheModeAttribute() throws IOException {
    // With no mode attribute, or with text that is not XML, the mode falls back to "P";
    // "nucleotide" and "dna" both give "N".
    assertEquals("P", ProjectXml.getFileMode(write("a.xml", "<project version=\"IBS 1.0\"/>")));
    assertEquals("P", ProjectXml.getFileMode(write("b.xml", "<project mode=\"protein\"/>")));
    assertEquals("N", ProjectXml.getFileMode(write("c.xml", "<project mode=\"nucleotide\"/>")));
    assertEquals("N", ProjectXml.getFileMode(write("d.xml", "<project mode=\"dna\"/>")));
    assertEquals("P", ProjectXml.getFileMode(write("e.xml", "not xml")));
  }

  @Test
  void rejectedFiles() throws IOException {
    // A group without its required <start> fails the whole load silently.
    String noStart = write("nostart.xml", project("IBS 1.0", "protein",
        GROUP.replace("<start direction=\"Down\">1</start>", "")));
    // The same list is reused: it must stay empty for the silent failure, then it collects the
    // next message.
    List<String> shown = new ArrayList<>();
    assertNull(withDialogsClosed(() -> new ProjectXml(noStart).load("P"), shown));
    assertEquals(List.of(), shown);

    // A file of the other mode is refused after a message.
    String nucleotide = write("n.xml", project("IBS 1.0", "nucleotide", GROUP));
    // Loading a nucleotide file in protein mode returns null after one message.
    assertNull(withDialogsClosed(() -> new ProjectXml(nucleotide).load("P"), shown));
    assertEquals(1, shown.size());
    assertTrue(shown.get(0).contains("not a  protein mode file"), shown.get(0));

    // An unknown version gives a message and a document without groups.
    shown.clear();
    String version = write("v.xml", project("IBS 9.9", "protein", GROUP));
    DocumentData empty = withDialogsClosed(() -> new ProjectXml(version).load("P"), shown);
    assertEquals(0, empty.nodes.size());
    assertEquals(1, shown.size());
    assertTrue(shown.get(0).contains("project or has been corrupted"), shown.get(0));

    // The same group under a known version loads.
    String good = write("good.xml", project("DOG 2.0", "protein", GROUP));
    DocumentData loaded = new ProjectXml(good).load("P");
    assertEquals(1, loaded.nodes.size());
    // The group's horizontal position comes straight from the horizontal="5" attribute of GROUP.
    assertEquals(5, ((ComponentGroup) loaded.nodes.getFirst()).getHorizontal());
  }

  /**
   * Wraps body in a project root with the given version and mode and a fixed width, height and
   * rate.
   */
  private static String project(String version, String mode, String body) {
    return "<project version=\"" + version + "\" mode=\"" + mode
        + "\" width=\"800\" height=\"600\" rate=\"1.0\">" + body + "</project>";
  }

  /**
   * Returns the written file's path as a string, the form ProjectXml takes.
   */
  private String write(String name, String text) throws IOException {
    return Files.writeString(dir.resolve(name), text).toString();
  }

  /**
   * Runs the call on the event thread while a Swing timer closes every message dialog it shows,
   * keeping their messages.
   */
  private static DocumentData withDialogsClosed(java.util.function.Supplier<DocumentData> call,
      List<String> messages) {
    // The timer's action runs on the event thread every 100 ms; each pass records the message of
    // each showing JDialog that holds an option pane and then disposes that dialog.
    Timer closer = new Timer(100, e -> {
      for (Window w : Window.getWindows()) {
        if (w instanceof JDialog && w.isShowing()) {
          JOptionPane pane = findPane(w);
          if (pane != null) {
            // String.valueOf turns a null message into "null" instead of failing.
            messages.add(String.valueOf(pane.getMessage()));
          }
          // Every showing JDialog is disposed, with or without a pane, so no dialog is left
          // blocking the load.
          w.dispose();
        }
      }
    });
    closer.start();
    try {
      // A one-element array lets the lambda run on the event thread hand its result back.
      DocumentData[] result = new DocumentData[1];
      DialogTestSupport.onEdt(() -> result[0] = call.get());
      return result[0];
    } finally {
      // Stopping the timer in finally keeps it from closing dialogs in later tests, even when the
      // call throws.
      closer.stop();
    }
  }

  /**
   * Depth-first search of the component tree; returns the first JOptionPane found, or null when
   * there is none.
   */
  private static JOptionPane findPane(Container c) {
    for (Component child : c.getComponents()) {
      if (child instanceof JOptionPane) {
        return (JOptionPane) child;
      }
      if (child instanceof Container) {
        JOptionPane pane = findPane((Container) child);
        if (pane != null) {
          return pane;
        }
      }
    }
    return null;
  }

  /** Every value a group or shape carries, one line each. */
  private static String describe(DocumentData doc) {
    // Starts with the document's width, height, zoom and type, then adds one line per group and
    // one indented line per shape.
    StringBuilder sb = new StringBuilder(doc.width + " " + doc.height + " " + doc.zoom + " " + doc.type);
    for (Object o : doc.nodes) {
      ComponentGroup g = (ComponentGroup) o;
      sb.append("\n").append(g.getIndex()).append(' ').append(g.getHorizontal()).append(' ')
          .append(g.isLocked()).append(' ').append(g.getWidth()).append(' ').append(g.getColor())
          .append(' ').append(g.getData());
      for (Object s : g.getItems()) {
        CanvasShape c = (CanvasShape) s;
        sb.append("\n  ").append(c.getDiagram()).append(' ').append(c.getKind()).append(' ')
            .append(c.getLabel()).append(' ').append(c.getName()).append(' ')
            .append(c.getStartX()).append(',').append(c.getStartY()).append(' ')
            .append(c.getEndX()).append(',').append(c.getEndY()).append(' ')
            .append(c.getExactStartX()).append(',').append(c.getExactStartY()).append(' ')
            .append(c.getExactEndX()).append(',').append(c.getExactEndY()).append(' ')
            .append(c.getThickness()).append(' ').append(c.getCtrl1X()).append(',')
            .append(c.getCtrl1Y()).append(',').append(c.getCtrl2X()).append(',')
            .append(c.getCtrl2Y()).append(' ').append(c.getBorderColor()).append(' ')
            .append(c.getFillColor()).append(' ').append(c.getShadowColor()).append(' ')
            .append(c.isSelected()).append(c.hidden).append(c.filled);
      }
    }
    return sb.toString();
  }
}
