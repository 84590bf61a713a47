package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event on to BatchOutputJDialog.addFiles with its dialog.
 */
final class BatchOutputAddFilesForwarder implements ActionListener {
    private BatchOutputJDialog dialog;

    BatchOutputAddFilesForwarder(BatchOutputJDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        BatchOutputJDialog.addFiles(this.dialog, e);
    }
}
