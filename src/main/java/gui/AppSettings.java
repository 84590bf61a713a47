package gui;

import java.awt.Color;
import java.awt.Image;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.swing.SwingUtilities;

/**
 * Settings and small helpers shared by the windows: the last used folders (kept between runs in a
 * properties file in the user's home directory), showing windows, colour and number formatting,
 * and the window icon.
 */
public final class AppSettings {

    /** The file the last used folders are saved to; follows the user.home system property. */
    private static final File SETTINGS_FILE = new File(System.getProperty("user.home"), ".ibs-settings.properties");

    /** The last project file opened or saved; passed to the project choosers. */
    public static String lastDirectory = "";
    /** The last file picked or written by the image converter. */
    public static String lastPath = "";
    /** The last export target. */
    public static String lastExportPath = "";

    /** The window icon (a blank placeholder). */
    public static Image appIcon = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
    /** The same window icon, under the name DemoFrame reads. */
    public static Image icon = appIcon;

    static {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(SETTINGS_FILE)) {
            p.load(in);
            lastDirectory = p.getProperty("lastDirectory", lastDirectory);
            lastPath = p.getProperty("lastPath", lastPath);
            lastExportPath = p.getProperty("lastExportPath", lastExportPath);
        } catch (IOException e) {
            // No settings saved yet: the defaults stay.
        }
    }

    private AppSettings() {
    }

    /**
     * Writes the last used folders to the settings file, to be read back at the next start.
     */
    public static void save() {
        Properties p = new Properties();
        p.setProperty("lastDirectory", lastDirectory);
        p.setProperty("lastPath", lastPath);
        p.setProperty("lastExportPath", lastExportPath);
        try (OutputStream out = new FileOutputStream(SETTINGS_FILE)) {
            p.store(out, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Centres the window on the screen and makes it visible. For a modal dialog this returns
     * only after the dialog has closed.
     *
     * @param w the window
     */
    public static void showWindow(Window w) {
        w.setLocationRelativeTo(null);
        w.setVisible(true);
    }

    /** Same as {@link #showWindow(Window)}. */
    public static void show(Window w) {
        showWindow(w);
    }

    /** Same as {@link #showWindow(Window)}. */
    public static void showDialog(Window w) {
        showWindow(w);
    }

    /** Same as {@link #showWindow(Window)}. */
    public static void showFrame(Window w) {
        showWindow(w);
    }

    /** Same as {@link #showWindow(Window)}. */
    public static void apply(Window w) {
        showWindow(w);
    }

    /**
     * Shows the batch export's progress window without blocking the calling worker thread.
     *
     * @param dialog the progress window
     */
    public static void setProgressDialog(final ProgressDialog dialog) {
        SwingUtilities.invokeLater(() -> showWindow(dialog));
    }

    /**
     * Formats a colour as SVG paint.
     *
     * @param c the colour
     * @return "#RRGGBB"
     */
    public static String colorToHex(Color c) {
        return String.format("#%02X%02X%02X", c.getRed(), c.getGreen(), c.getBlue());
    }

    /** Same as {@link #colorToHex(Color)}. */
    public static String toHexColor(Color c) {
        return colorToHex(c);
    }

    /** Same as {@link #colorToHex(Color)}. */
    public static String colorToString(Color c) {
        return colorToHex(c);
    }

    /**
     * Tells whether the text is an int as Integer.valueOf reads it.
     *
     * @param s the text
     * @return true if Integer.valueOf(s) succeeds
     */
    public static boolean isNumber(String s) {
        try {
            Integer.valueOf(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Same as {@link #isNumber(String)}. */
    public static boolean isNumeric(String s) {
        return isNumber(s);
    }

    /**
     * Gives the name of a batch export's output file: the extension after the last dot is
     * replaced with ext ("a.xml" becomes "a.jpg"); a name without a dot gets ext appended.
     *
     * @param fileName the project file's name
     * @param ext the image extension, without the dot
     * @return the output file name
     */
    public static String outputName(String fileName, String ext) {
        int dot = fileName.lastIndexOf('.');
        return (dot < 0 ? fileName : fileName.substring(0, dot)) + "." + ext;
    }

}
