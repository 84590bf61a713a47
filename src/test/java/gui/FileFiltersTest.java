/*
 * Checks the file-chooser filters: ExtensionFileFilter matches one extension whatever its case,
 * ImageFileFilter matches any of a slash-separated list, and a folder passes both.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileFiltersTest {

  @Test
  void extensionsMatchInAnyCaseAndDirectoriesPass(@TempDir Path dir) {
    ExtensionFileFilter xml = new ExtensionFileFilter("XML", "IBS Project (*.XML)");
    assertEquals("IBS Project (*.XML)", xml.getDescription());
    assertTrue(xml.accept(new File(dir.toFile(), "p.xml")));
    assertTrue(xml.accept(new File(dir.toFile(), "P.XML")));
    // The whole extension must match: a longer extension is refused, and so is a bare name equal
    // to the extension with no dot before it.
    assertFalse(xml.accept(new File(dir.toFile(), "p.xmlx")));
    assertFalse(xml.accept(new File(dir.toFile(), "xml")));
    assertTrue(xml.accept(dir.toFile()));

    // With an empty extension the folder is accepted but not the file.
    ExtensionFileFilter folder = new ExtensionFileFilter("", "Folder");
    assertTrue(folder.accept(dir.toFile()));
    assertFalse(folder.accept(new File(dir.toFile(), "p.xml")));
  }

  @Test
  void imageFilterTakesEveryListedExtension(@TempDir Path dir) {
    // The first argument lists the extensions and the second is the description; matching ignores
    // case here too, as a.Tif shows.
    ImageFileFilter images = new ImageFileFilter("JPG/JPEG/PNG/GIF/TIF/TIFF", "JPG/PNG/GIF/TIFF");
    assertTrue(images.accept(new File(dir.toFile(), "a.jpeg")));
    assertTrue(images.accept(new File(dir.toFile(), "a.Tif")));
    assertTrue(images.accept(new File(dir.toFile(), "a.TIFF")));
    assertFalse(images.accept(new File(dir.toFile(), "a.bmp")));
    assertTrue(images.accept(dir.toFile()));
  }
}
