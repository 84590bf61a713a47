/*
 * Closes the image converter dialog when its Close button is pressed, by disposing the dialog it
 * was constructed with.
 */
package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseButtonListener implements ActionListener {

    private ImageConverterDialog dialog;

    CloseButtonListener(ImageConverterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }

}
