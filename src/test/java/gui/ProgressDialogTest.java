/*
 * Checks that ProgressDialog.setProgress adds each share to the bar, 25 + 25 = 50, and that the
 * value 100 leaves it full.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ProgressDialogTest {

  @Test
  void eachFileAddsItsShareAndTheFinalCallFillsTheBar() throws Exception {
    ProgressDialog progress = new ProgressDialog();
    JProgressBar bar = (JProgressBar) progress.getContentPane().getComponent(0);
    // as BatchExportThread calls it for four files: 100/4 after each file, then 100
    progress.setProgress(25.0);
    progress.setProgress(25.0);
    // Running an empty task on the event thread and waiting for it lets any bar updates queued
    // before it finish before the value is read.
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(50, bar.getValue());
    progress.setProgress(100);
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(100, bar.getValue());
    progress.dispose();
  }
}
