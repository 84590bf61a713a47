package gui.bracket;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.Timer;

/** Drives the element dialogs the way their key bindings and error messages are met by a user. */
final class DialogKeys {

  private DialogKeys() {
  }

  /** Runs the action the dialog's root pane binds to the key ("ENTER", "ESCAPE"). */
  static void press(JDialog dialog, String key) {
    JRootPane root = dialog.getRootPane();
    Object name = root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(key));
    root.getActionMap().get(name).actionPerformed(new ActionEvent(root, ActionEvent.ACTION_PERFORMED, key));
  }

  /** Presses the key off the event thread; closes each message box it shows and returns their count. */
  static int pressClosingMessages(JDialog dialog, String key) {
    AtomicInteger shown = new AtomicInteger();
    Timer closer = new Timer(50, e -> {
      for (Window w : Window.getWindows()) {
        if (w.isShowing() && w instanceof JDialog
            && ((JDialog) w).getContentPane().getComponentCount() > 0
            && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
          shown.incrementAndGet();
          w.dispose();
        }
      }
    });
    closer.start();
    try {
      press(dialog, key);
    } finally {
      closer.stop();
    }
    return shown.get();
  }
}
