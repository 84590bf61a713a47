package gui.bracket;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/** Presses a key of an element dialog as its root-pane binding (ESCAPE, ENTER) receives it. */
final class DialogKeys {

  private DialogKeys() {
  }

  /** Runs the action the dialog's root pane binds to the key ("ENTER", "ESCAPE"). */
  static void press(JDialog dialog, String key) {
    JRootPane root = dialog.getRootPane();
    Object name = root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(key));
    DialogTestSupport.onEdt(
        () -> root.getActionMap().get(name).actionPerformed(new ActionEvent(root, ActionEvent.ACTION_PERFORMED, key)));
  }
}
