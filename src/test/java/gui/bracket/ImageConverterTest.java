/*
 * Tests image conversion by calling ConvertButtonListener directly on a dialog whose path field
 * names a file in a temporary directory. A Swing timer plays the user: it picks and approves the
 * save chooser's choice and disposes message windows, while invokeAndWait stays blocked in the
 * conversion's modal dialogs. One test reads the written TIFF back and checks its size and
 * resolution tags. The other test gives a file no reader decodes, then checks the single reported
 * message and that no output exists.
 */
package gui.bracket;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.stream.ImageInputStream;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.filechooser.FileFilter;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageConverterTest {

  /**
   * Depth-first search over the children of c, not c itself, returning the first component of the
   * given type or null.
   */
  private static <T> T find(Container c, Class<T> type) {
    for (Component child : c.getComponents()) {
      if (type.isInstance(child)) {
        return type.cast(child);
      }
      if (child instanceof Container) {
        T found = find((Container) child, type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  @Test
  void convertWritesATiffOfTheSameSizeAtTheChosenDpi(@TempDir Path dir) throws Exception {
    File source = new File(dir.toFile(), "in.png");
    // Blank 30 by 20 RGB image; only its size matters to the checks below.
    ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", source);
    // Given without an extension; the test expects the output at out.TIFF.
    File target = new File(dir.toFile(), "out");
    ImageConverterDialog dialog = new ImageConverterDialog(null, true);
    dialog.pathField.setText(source.getPath());
    // answers the save dialog with the 600 dpi filter and the target, then the success message
    Timer answer = new Timer(200, e -> {
      for (Window w : Window.getWindows()) {
        if (!w.isShowing()) {
          continue;
        }
        JFileChooser fc = find((Container) w, JFileChooser.class);
        if (fc != null) {
          // The filter is chosen by its description text. If no filter matches, the chooser keeps
          // its current filter.
          for (FileFilter f : fc.getChoosableFileFilters()) {
            if (f.getDescription().equals("TIFF (*.TIFF 600dpi)")) {
              fc.setFileFilter(f);
            }
          }
          fc.setSelectedFile(target);
          fc.approveSelection();
        } else if (find((Container) w, JOptionPane.class) != null) {
          // Disposing the message window ends its modal wait so the action can return.
          w.dispose();
        }
      }
    });
    answer.start();
    try {
      // Called with a null event on the event dispatch thread. invokeAndWait returns only after
      // the action, including every modal dialog it opens, has finished.
      SwingUtilities.invokeAndWait(() -> new ConvertButtonListener(dialog).actionPerformed(null));
    } finally {
      // Stopped in finally so the timer and dialog are cleaned up even when the action throws.
      answer.stop();
      dialog.dispose();
    }

    File tiff = new File(dir.toFile(), "out.TIFF");
    try (ImageInputStream in = ImageIO.createImageInputStream(tiff)) {
      ImageReader reader = ImageIO.getImageReadersByFormatName("tiff").next();
      reader.setInput(in);
      assertEquals(30, reader.getWidth(0));
      assertEquals(20, reader.getHeight(0));
      TIFFDirectory tags = TIFFDirectory.createFromMetadata(reader.getImageMetadata(0));
      // Resolution is stored as a rational, numerator then denominator, so 600 dpi reads as {600,
      // 1}, with inch as the unit.
      assertArrayEquals(new long[] {600, 1}, tags.getTIFFField(BaselineTIFFTagSet.TAG_X_RESOLUTION).getAsRational(0));
      assertArrayEquals(new long[] {600, 1}, tags.getTIFFField(BaselineTIFFTagSet.TAG_Y_RESOLUTION).getAsRational(0));
      assertEquals(BaselineTIFFTagSet.RESOLUTION_UNIT_INCH, tags.getTIFFField(BaselineTIFFTagSet.TAG_RESOLUTION_UNIT).getAsInt(0));
    }
  }

  @Test
  void aFileNoReaderDecodesIsReportedBeforeATargetIsWritten(@TempDir Path dir) throws Exception {
    File source = new File(dir.toFile(), "notes.png");
    // Text bytes under a .png name, so the extension alone cannot make the file decodable.
    Files.write(source.toPath(), "not an image".getBytes());
    File target = new File(dir.toFile(), "out");
    ImageConverterDialog dialog = new ImageConverterDialog(null, true);
    dialog.pathField.setText(source.getPath());
    List<Object> messages = new ArrayList<>();
    Timer answer = new Timer(200, e -> {
      for (Window w : Window.getWindows()) {
        // Hidden windows yield null for both lookups and are passed over.
        JFileChooser fc = w.isShowing() ? find((Container) w, JFileChooser.class) : null;
        JOptionPane pane = w.isShowing() ? find((Container) w, JOptionPane.class) : null;
        if (fc != null) {
          fc.setSelectedFile(target);
          fc.approveSelection();
        } else if (pane != null) {
          // Collects each shown message so the assertion can require exactly one, with this text.
          messages.add(pane.getMessage());
          w.dispose();
        }
      }
    });
    answer.start();
    try {
      SwingUtilities.invokeAndWait(() -> new ConvertButtonListener(dialog).actionPerformed(null));
    } finally {
      answer.stop();
      dialog.dispose();
    }
    assertEquals(List.of("Image file not exist or currupted."), messages);
    // The absence of out.TIFF shows the error was reported before anything was written.
    assertFalse(new File(dir.toFile(), "out.TIFF").exists());
  }
}
