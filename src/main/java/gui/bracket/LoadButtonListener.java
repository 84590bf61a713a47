/*
 * Lets the user pick a source image for the converter dialog and writes its path into pathField.
 * The chooser opens at AppSettings.lastPath and offers a single image filter, with the accept-all
 * filter removed. On approval, lastPath is set to the chosen file's absolute path; cancelling
 * changes nothing.
 */
package gui.bracket;

import gui.AppSettings;
import gui.ImageFileFilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

final class LoadButtonListener implements ActionListener {

    private ImageConverterDialog dialog;

    LoadButtonListener(ImageConverterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        JFileChooser fc = new JFileChooser(AppSettings.lastPath);
        fc.setAcceptAllFileFilterUsed(false);
        fc.addChoosableFileFilter(new ImageFileFilter("JPG/JPEG/PNG/GIF/TIF/TIFF", "JPG/PNG/GIF/TIFF (*.JPG;*.JPEG;*.PNG;*.GIF;*.TIF;*.TIFF)"));
        int choice = fc.showOpenDialog(dialog);
        if (choice == JFileChooser.APPROVE_OPTION) {
            dialog.pathField.setText(fc.getSelectedFile().getPath());
            AppSettings.lastPath = fc.getSelectedFile().getAbsolutePath();
        }
    }

}
