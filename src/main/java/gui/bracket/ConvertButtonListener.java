/*
 * Converts the image named in the converter dialog's path field into a TIFF file. It reads the
 * image with ImageIO and asks for a destination through a save chooser whose four filters each
 * stand for a resolution. It asks before overwriting an existing file, then hands the image, path
 * and chosen dpi to TiffOutput. AppSettings.lastPath is shared with the load button, so each
 * chooser opens where the last successful step left it. An IOException from reading or creating
 * the file is reported in a single error box.
 */
package gui.bracket;

import gui.AppSettings;
import gui.ExtensionFileFilter;
import gui.TiffOutput;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

final class ConvertButtonListener implements ActionListener {

    private ImageConverterDialog dialog;

    ConvertButtonListener(ImageConverterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        String path = dialog.pathField.getText().trim();
        // An empty or all-blank path stops here with a warning, and nothing is read.
        if (!path.equals("")) {
            try {
                BufferedImage image = ImageIO.read(new File(path));
                // ImageIO.read returns null rather than throwing when no installed reader accepts
                // the file. That case is turned into an IOException so it reaches the same error
                // message.
                if (image == null) {
                    throw new IOException("No reader for image file: " + path);
                }
                JFileChooser fc = new JFileChooser(AppSettings.lastPath);
                fc.setAcceptAllFileFilterUsed(false);
                fc.addChoosableFileFilter(new ExtensionFileFilter("TIFF", "TIFF (*.TIFF 1200dpi)"));
                fc.addChoosableFileFilter(new ExtensionFileFilter("TIFF", "TIFF (*.TIFF 900dpi)"));
                fc.addChoosableFileFilter(new ExtensionFileFilter("TIFF", "TIFF (*.TIFF 600dpi)"));
                fc.addChoosableFileFilter(new ExtensionFileFilter("TIFF", "TIFF (*.TIFF 300dpi)"));
                int option = fc.showSaveDialog(dialog);
                if (option == JFileChooser.APPROVE_OPTION) {
                    path = fc.getSelectedFile().getPath();
                    // Every filter's description starts with "TIFF", so the extension is added
                    // whenever it is missing. The check ignores case, so "out" becomes "out.TIFF"
                    // while "out.tiff" is kept.
                    if (fc.getFileFilter().getDescription().startsWith("TIFF")) {
                        if (!path.toUpperCase().endsWith(".TIFF")) {
                            path = path + ".TIFF";
                        }
                    }
                    File exportFile = new File(path);
                    // A new file is created empty and counts as approved. An existing file needs
                    // Yes in the overwrite prompt, and No ends the export without a message.
                    if (!exportFile.exists()) {
                        exportFile.createNewFile();
                        option = JOptionPane.YES_OPTION;
                    } else {
                        option = JOptionPane.showConfirmDialog(null, "Image file already exists.Would you like to overwrite it?", "Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null);
                    }
                    if (option == JOptionPane.YES_OPTION) {
                        // The dpi is chosen by an exact match on the filter description; for
                        // example, "TIFF (*.TIFF 600dpi)" gives 600.
                        if (fc.getFileFilter().getDescription().equals("TIFF (*.TIFF 1200dpi)")) {
                            new TiffOutput(image, path, 1200);
                        } else if (fc.getFileFilter().getDescription().equals("TIFF (*.TIFF 900dpi)")) {
                            new TiffOutput(image, path, 900);
                        } else if (fc.getFileFilter().getDescription().equals("TIFF (*.TIFF 600dpi)")) {
                            new TiffOutput(image, path, 600);
                        } else if (fc.getFileFilter().getDescription().equals("TIFF (*.TIFF 300dpi)")) {
                            new TiffOutput(image, path, 300);
                        }
                        AppSettings.lastPath = path;
                        JOptionPane.showMessageDialog(dialog, new StringBuilder("Image export to  ").append(path).append("  successfully !").toString());
                    }
                }
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(dialog, "Image file not exist or currupted.", "Error", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(dialog, "Please load a image.", "Warning", JOptionPane.WARNING_MESSAGE);
        }
    }

}
