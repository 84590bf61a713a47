package gui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Modeless window with a progress bar from 0 to 100, driven by the batch export's worker thread.
 */
public class ProgressDialog extends JDialog {

    private final JProgressBar progressBar = new JProgressBar(0, 100);
    private double progress;

    public ProgressDialog() {
        setTitle("Progress");
        // Not blocked by the modal batch dialog, which would otherwise stay above it.
        setModalExclusionType(ModalExclusionType.APPLICATION_EXCLUDE);
        progressBar.setStringPainted(true);
        progressBar.setPreferredSize(new Dimension(300, 25));
        getContentPane().add(progressBar, BorderLayout.CENTER);
        pack();
    }

    /**
     * Adds to the progress, which stops at 100. The batch export adds each file's share and
     * finally passes 100. May be called from any thread.
     *
     * @param value the amount to add
     */
    public void setProgress(double value) {
        progress = Math.min(100, progress + value);
        final int shown = (int) Math.round(progress);
        SwingUtilities.invokeLater(() -> progressBar.setValue(shown));
    }

}
