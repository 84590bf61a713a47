/*
 * Checks that AppSettings writes its last-used paths and reads them back when the class starts
 * again, and which strings isNumber accepts. A restart is simulated by loading the class anew from
 * its own class folder, with user.home pointed at a temporary folder for the duration.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AppSettingsTest {

  /** Loads a fresh copy of AppSettings, so its static initializer reads the settings file again. */
  private static Class<?> freshAppSettings() throws Exception {
    URL classes = AppSettings.class.getProtectionDomain().getCodeSource().getLocation();
    // The parent is the platform loader, not the application loader, so delegation cannot find
    // gui.AppSettings and this loader defines a new copy whose static fields start over.
    return new URLClassLoader(new URL[] {classes}, ClassLoader.getPlatformClassLoader()).loadClass("gui.AppSettings");
  }

  @Test
  void savedFoldersAreReadBackAtTheNextStart(@TempDir Path home) throws Exception {
    String realHome = System.getProperty("user.home");
    // The finally block puts the real home back so later tests are unaffected.
    System.setProperty("user.home", home.toString());
    try {
      Class<?> first = freshAppSettings();
      Field lastPath = first.getField("lastPath");
      // nothing saved yet: empty, never null, since the value goes straight into JFileChooser
      assertEquals("", lastPath.get(null));
      assertEquals("", first.getField("lastDirectory").get(null));
      lastPath.set(null, "/data/images/a.png");
      first.getField("lastDirectory").set(null, "/data/projects/p.xml");
      first.getField("lastExportPath").set(null, "/data/out/p.tiff");
      // Static members are reached by reflection with a null target, since each fresh copy is a
      // distinct class the test cannot name in code.
      first.getMethod("save").invoke(null);

      Class<?> next = freshAppSettings();
      assertEquals("/data/images/a.png", next.getField("lastPath").get(null));
      assertEquals("/data/projects/p.xml", next.getField("lastDirectory").get(null));
      assertEquals("/data/out/p.tiff", next.getField("lastExportPath").get(null));
    } finally {
      System.setProperty("user.home", realHome);
    }
  }

  @Test
  void isNumberAcceptsExactlyWhatIntegerValueOfReads() {
    assertTrue(AppSettings.isNumber("2147483647"));
    assertTrue(AppSettings.isNumber("-5"));
    // One above Integer.MAX_VALUE, so it overflows an int and is refused.
    assertFalse(AppSettings.isNumber("2147483648"));
    assertFalse(AppSettings.isNumber(""));
    assertFalse(AppSettings.isNumber("1a"));
  }
}
