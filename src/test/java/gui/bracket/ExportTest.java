/*
 * Drives the image export dialogs end to end on the Swing event thread. start opens the main
 * window through the mode dialog and loads the protein template; each test then builds an
 * ExportImageDialog or BatchOutputJDialog, fills its fields and presses Export. A Swing timer from
 * answer runs alongside: it approves file choosers, and it records then closes each message pane,
 * adding the progress bar value seen at that moment to the shared messages and progress lists.
 * Tests stop the timer before asserting on those lists and on the files in the temp directory, and
 * closeWindows disposes every window after each test.
 */
package gui.bracket;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gui.ProgressDialog;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.stream.ImageInputStream;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExportTest {

  /**
   * JUnit gives each test a fresh directory, so exported files and pre-created clashes never leak
   * between tests.
   */
  @TempDir
  Path dir;

  /** Messages the export code showed, and the progress bar's value when each one came up. */
  private final List<String> messages = new CopyOnWriteArrayList<>();
  /**
   * Filled in step with messages, one entry per closed pane; -1 means no ProgressDialog opened by
   * this test was found. Copy-on-write lists let the timer add on the event thread while the test
   * thread reads after stopping it.
   */
  private final List<Integer> progress = new CopyOnWriteArrayList<>();
  /** Windows left by earlier tests, whose progress bars are not this test's. */
  private final List<Window> earlier = Arrays.asList(Window.getWindows());

  /**
   * Disposed frames stay in Frame.getFrames but stop showing, so start's isShowing check skips the
   * windows of earlier tests.
   */
  @AfterEach
  void closeWindows() throws Exception {
    // invokeAndWait makes disposal finish before the next test instance snapshots
    // Window.getWindows into earlier.
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows()) {
        w.dispose();
      }
    });
  }

  /** The main window after Enter in the mode dialog, drawing the protein template. */
  private static IBSFrame start() throws Exception {
    // The Enter click returns only after the frame it opens is set up, so the showing frame can be
    // looked up right after.
    SwingUtilities.invokeAndWait(
        () -> find(new WorkingModeDialog(), AbstractButton.class, "Enter").doClick());
    // Takes the first IBSFrame that is showing; the template nodes are set inside another
    // invokeAndWait so the canvas changes on the event thread.
    for (Frame f : Frame.getFrames()) {
      if (f instanceof IBSFrame && f.isShowing()) {
        IBSFrame frame = (IBSFrame) f;
        SwingUtilities.invokeAndWait(() -> frame.canvas.setNodes(new ProjectXml().loadTemplate("P").nodes));
        return frame;
      }
    }
    // Reached only when the Enter click left no IBSFrame showing.
    throw new AssertionError("no main window");
  }

  /** Answers a file chooser with the given files and records and closes each message. */
  private Timer answer(File... files) {
    // Ticks every 50 ms on the event thread, and keeps ticking while a modal dialog opened inside
    // invokeAndWait runs its own event loop; that is how it answers dialogs while the test step is
    // still blocked. Each tick scans every window, whether showing or not.
    Timer timer = new Timer(50, e -> {
      for (Window w : Window.getWindows()) {
        JFileChooser chooser = find(w, JFileChooser.class, null);
        JOptionPane pane = find(w, JOptionPane.class, null);
        // The chooser branch wins when a window holds both kinds; with no files given,
        // approveSelection is sent with an empty selection.
        if (w.isShowing() && chooser != null) {
          chooser.setSelectedFiles(files);
          chooser.approveSelection();
        } else if (w.isShowing() && pane != null) {
          // If more than one new ProgressDialog exists, the one last in Window.getWindows supplies
          // the value.
          int value = -1;
          for (Window p : Window.getWindows()) {
            if (p instanceof ProgressDialog && !earlier.contains(p)) {
              // Reads the bar as component 0 of the dialog's content pane; a different layout
              // would make this cast fail inside the timer.
              value = ((JProgressBar) ((ProgressDialog) p).getContentPane().getComponent(0)).getValue();
            }
          }
          progress.add(value);
          messages.add(String.valueOf(pane.getMessage()));
          // Disposing the window picks no option, so a question such as the overwrite prompt
          // counts as closed rather than confirmed.
          w.dispose();
        }
      }
    });
    timer.start();
    return timer;
  }

  /**
   * Depth-first search that returns the first match in pre-order, or null when nothing matches.
   * Passing a window searches its whole component tree.
   */
  private static <T extends Component> T find(Component c, Class<T> type, String text) {
    // With a non-null text, the type must be an AbstractButton subclass, because the cast is
    // unchecked otherwise; the match on getText is exact.
    if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
      return type.cast(c);
    }
    if (c instanceof Container) {
      for (Component child : ((Container) c).getComponents()) {
        T found = find(child, type, text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** Types the text as the user does: the field's key-release listeners see the new text. */
  private static void type(JTextField field, String text) {
    // setText alone does not notify the key listeners the dialog uses to recompute the other
    // fields. Each listener therefore gets a synthetic release.
    field.setText(text);
    for (KeyListener listener : field.getKeyListeners()) {
      // The event always carries VK_0 and '0', whatever text was set, so listeners that read the
      // key instead of the field would see a zero.
      listener.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_0, '0'));
    }
  }

  /**
   * Returns {width, height, X resolution numerator}. The numerator equals the dpi only when the
   * rational is stored with denominator 1, which the assertions expect.
   */
  private static int[] tiffSizeAndDpi(File file) throws Exception {
    try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
      // Takes the first registered TIFF reader; with none registered, next() throws
      // NoSuchElementException.
      ImageReader reader = ImageIO.getImageReadersByFormatName("tiff").next();
      reader.setInput(in);
      // Turns the image-0 metadata into a TIFFDirectory so the resolution tag can be read by its
      // number.
      TIFFDirectory tags = TIFFDirectory.createFromMetadata(reader.getImageMetadata(0));
      return new int[] {reader.getWidth(0), reader.getHeight(0),
          (int) tags.getTIFFField(BaselineTIFFTagSet.TAG_X_RESOLUTION).getAsRational(0)[0]};
    }
  }

  @Test
  void exportImageWritesTheDrawingInEachFormat() throws Exception {
    IBSFrame frame = start();
    // A one-element array lets the lambda hand the dialog out of the event-thread block.
    ExportImageDialog[] d = new ExportImageDialog[1];
    // No files are given, because this test opens no file chooser, only result messages.
    Timer timer = answer();
    SwingUtilities.invokeAndWait(() -> {
      d[0] = new ExportImageDialog(frame.canvas, frame, true);
      // With the ratio unlocked, typing 300 after 400 keeps 400 instead of rescaling the width.
      d[0].keepRatioBox.setSelected(false);
      type(d[0].widthField, "400");
      type(d[0].heightField, "300");
      // Each pair is a dpi combo entry and a target file; all four exports run inside one
      // invokeAndWait while the timer closes each result pane.
      String[][] exports = {{"72 dpi", "a.png"}, {"72 dpi", "b.jpg"}, {"300 dpi", "c.tiff"},
          {"vector image", "d.svg"}};
      for (String[] export : exports) {
        d[0].dpiCombo.setSelectedItem(export[0]);
        d[0].filePathField.setText(dir.resolve(export[1]).toString());
        find(d[0], AbstractButton.class, "Export").doClick();
      }
    });
    // Stopping first means no message arrives while the lists are checked.
    timer.stop();
    // One result message per export: four pairs, four messages.
    assertEquals(4, messages.size());
    for (String message : messages) {
      assertTrue(message.startsWith("Image export to") && message.contains("successfully"), message);
    }
    // At 72 dpi the PNG keeps the typed pixel size.
    BufferedImage png = ImageIO.read(dir.resolve("a.png").toFile());
    assertEquals(400, png.getWidth());
    assertEquals(300, png.getHeight());
    // The reader is picked from the stream's content, not the file extension, so the format check
    // proves the file is really JPEG.
    try (ImageInputStream in = ImageIO.createImageInputStream(dir.resolve("b.jpg").toFile())) {
      ImageReader reader = ImageIO.getImageReaders(in).next();
      reader.setInput(in);
      assertEquals("JPEG", reader.getFormatName().toUpperCase());
      assertEquals(400, reader.getWidth(0));
      assertEquals(300, reader.getHeight(0));
    }
    // 400 x 300 at 72 dpi is under the 18 x 13.5 cm cap, so 300 dpi keeps it: 1666 x 1250
    assertArrayEquals(new int[] {1666, 1250, 300}, tiffSizeAndDpi(dir.resolve("c.tiff").toFile()));
    // The SVG is parsed as XML with JDOM; its width attribute carries the typed pixel width as a
    // decimal with a px suffix.
    Element svg = new SAXBuilder().build(dir.resolve("d.svg").toFile()).getRootElement();
    assertEquals("svg", svg.getName());
    assertEquals("400.0px", svg.getAttributeValue("width"));
  }

  @Test
  void tiffExportWritesTheShownSizeAndAsksBeforeOverwritingTheFinalPath() throws Exception {
    IBSFrame frame = start();
    // An empty f.tiff that must still be zero bytes after the declined overwrite.
    Files.createFile(dir.resolve("f.tiff"));
    Timer timer = answer();
    SwingUtilities.invokeAndWait(() -> {
      ExportImageDialog d = new ExportImageDialog(frame.canvas, frame, true);
      d.keepRatioBox.setSelected(false);
      type(d.widthField, "800");
      type(d.heightField, "600");
      // 28.22 x 21.17 cm is scaled into 18 x 13.5 cm with its ratio kept: 510 x 382 px at 72 dpi
      d.dpiCombo.setSelectedItem("300 dpi");
      // Both fields show cm of the capped 510 x 382 px: 510 / 72 × 2.54 = 17.99 and 382 / 72 ×
      // 2.54 = 13.48.
      assertEquals("17.99 13.48", d.widthField.getText() + " " + d.heightField.getText());
      d.filePathField.setText(dir.resolve("e.tiff").toString());
      find(d, AbstractButton.class, "Export").doClick();
      // pixels typed at 300 dpi are 300 dpi pixels
      d.unitCombo.setSelectedItem("pix");
      type(d.widthField, "1000");
      // The path has no extension; the assertions find the file written as g.tiff.
      d.filePathField.setText(dir.resolve("g").toString());
      find(d, AbstractButton.class, "Export").doClick();
      // "f" is written as f.tiff, which exists, so the user is asked; closing the question writes nothing
      d.filePathField.setText(dir.resolve("f").toString());
      find(d, AbstractButton.class, "Export").doClick();
    });
    timer.stop();
    // Two success messages, then the overwrite question as the third.
    assertEquals(3, messages.size());
    assertTrue(messages.get(2).startsWith("Image file already exists"), messages.get(2));
    // Trace: 510 / 72 × 300 = 2125 and 382 / 72 × 300 = 1591.7, truncated to 1591.
    assertArrayEquals(new int[] {2125, 1591, 300}, tiffSizeAndDpi(dir.resolve("e.tiff").toFile()));
    // The width typed in pixels at 300 dpi is written unchanged.
    assertArrayEquals(new int[] {1000, 1587, 300}, tiffSizeAndDpi(dir.resolve("g.tiff").toFile()));
    assertFalse(dir.resolve("f").toFile().exists());
    // The pre-existing file keeps its zero length, so the closed question wrote nothing.
    assertEquals(0, dir.resolve("f.tiff").toFile().length());
  }

  @Test
  void theSizeShowsInEachUnitAndTypingKeepsTheRatio() throws Exception {
    IBSFrame frame = start();
    SwingUtilities.invokeAndWait(() -> {
      ExportImageDialog d = new ExportImageDialog(frame.canvas, frame, true);
      // The ratio stays unlocked while 800 and 600 are typed, so the second entry does not rescale
      // the first; it is locked afterwards to test 4:3.
      d.keepRatioBox.setSelected(false);
      type(d.widthField, "800");
      type(d.heightField, "600");
      d.keepRatioBox.setSelected(true);
      // 800 x 600 px at 72 dpi in cm, mm and inch, to two fraction digits
      String[][] shown = {{"cm", "28.22", "21.17"}, {"mm", "282.22", "211.67"}, {"inch", "11.11", "8.33"}};
      // Trace: 800 / 72 = 11.11 inch, × 2.54 = 28.22 cm, × 25.4 = 282.22 mm; the height follows
      // the same way from 600.
      for (String[] unit : shown) {
        d.unitCombo.setSelectedItem(unit[0]);
        assertEquals(unit[1] + " " + unit[2], d.widthField.getText() + " " + d.heightField.getText(),
            unit[0]);
        // The unit label text starts with a space.
        assertEquals(" " + unit[0], d.unitLabel.getText());
      }
      // 5 inch wide keeps 4:3, so 3.75 inch high, stored as 360 x 270 px
      type(d.widthField, "5");
      assertEquals("3.75", d.heightField.getText());
      d.unitCombo.setSelectedItem("pix");
      assertEquals("360 270", d.widthField.getText() + " " + d.heightField.getText());
      // with the ratio kept, a typed height sets the width: 10 cm high is 13.3 cm wide
      d.unitCombo.setSelectedItem("cm");
      type(d.heightField, "10");
      assertEquals("13.33", d.widthField.getText());
      // Trace: 13.33 cm / 2.54 × 72 = 377.95, stored as 377, so pixels are truncated, not rounded;
      // 10 / 2.54 × 72 = 283.46 gives 283.
      assertEquals(377, d.widthPixels);
      assertEquals(283, d.heightPixels);
    });
  }

  @Test
  void batchExportWritesAnImagePerProjectAndNamesTheFilesThatAreNot() throws Exception {
    IBSFrame frame = start();
    File protein = dir.resolve("protein.xml").toFile();
    File nucleotide = dir.resolve("nucleotide.xml").toFile();
    File notes = dir.resolve("notes.xml").toFile();
    // Two real projects, one per mode, saved from the templates, plus an XML file that is not a
    // project.
    new ProjectXml(protein.getPath()).save(new ProjectXml().loadTemplate("P"), "P");
    new ProjectXml(nucleotide.getPath()).save(new ProjectXml().loadTemplate("N"), "N");
    Files.write(notes.toPath(), "not a project".getBytes());
    // The output folder starts empty, so the final count of two proves that exactly one file was
    // written per valid project.
    File out = Files.createDirectory(dir.resolve("out")).toFile();
    // The chooser opened by Add File gets all three files in one selection.
    Timer timer = answer(protein, nucleotide, notes);
    SwingUtilities.invokeAndWait(() -> {
      BatchOutputJDialog d = new BatchOutputJDialog(frame, true, "P");
      find(d, AbstractButton.class, "Add File").doClick();
      d.formatComboBox.setSelectedItem("PNG (72dpi)");
      d.exportFolderField.setText(out.getPath());
      find(d, AbstractButton.class, "Export").doClick();
    });
    // The message can arrive after invokeAndWait returns, so the test polls up to 400 × 50 ms,
    // which is 20 seconds, for it.
    for (int i = 0; i < 400 && messages.isEmpty(); i++) {
      Thread.sleep(50);
    }
    timer.stop();
    assertEquals(1, messages.size());
    // The single message names only the file that failed to load.
    assertTrue(messages.get(0).contains("notes.xml\nmight not be ibs 2.0 Project"), messages.get(0));
    assertFalse(messages.get(0).contains("protein.xml") || messages.get(0).contains("nucleotide.xml"));
    // The bar is at 100 when the message shows, so the report comes after every file was handled.
    assertEquals(100, progress.get(0));
    for (String[] project : new String[][] {{"protein", "P"}, {"nucleotide", "N"}}) {
      DocumentData data = new ProjectXml(dir.resolve(project[0] + ".xml").toString()).load(project[1]);
      BufferedImage image = ImageIO.read(new File(out, project[0] + ".png"));
      // Each image has the width and height stored in its project document.
      assertEquals(data.width, image.getWidth(), project[0]);
      assertEquals(data.height, image.getHeight(), project[0]);
    }
    // Nothing is written for notes.xml.
    assertEquals(2, out.list().length);
  }
}
