package gui.bracket;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Opens the main window the way a user does, puts a project on it, and answers the modal windows
 * its jobs open (element dialogs, messages, file choosers) from a timer.
 */
final class FrameTestSupport {

  interface Step {
    void run() throws Exception;
  }

  private FrameTestSupport() {
  }

  /** Runs the step on the event thread and rethrows what it throws. */
  static void edt(Step step) throws Exception {
    Exception[] failure = new Exception[1];
    SwingUtilities.invokeAndWait(() -> {
      try {
        step.run();
      } catch (Exception e) {
        failure[0] = e;
      }
    });
    if (failure[0] != null) {
      throw failure[0];
    }
  }

  /** Opens the main window as IBSFrame.main does without arguments (protein mode). */
  static IBSFrame startProtein() throws Exception {
    edt(() -> new IBSFrameStarter().run());
    return showingFrame();
  }

  /** Chooses nucleotide mode in the mode dialog and presses Enter. */
  static IBSFrame startNucleotide() throws Exception {
    edt(() -> {
      WorkingModeDialog dialog = new WorkingModeDialog();
      dialog.nucleotideRadio.setSelected(true);
      button(dialog, "Enter").doClick();
    });
    return showingFrame();
  }

  static IBSFrame showingFrame() {
    for (Frame f : Frame.getFrames()) {
      if (f instanceof IBSFrame && f.isShowing()) {
        return (IBSFrame) f;
      }
    }
    throw new AssertionError("no main window");
  }

  /** Puts the mode's template project on the canvas, as openProject leaves a loaded file. */
  static void template(IBSFrame frame, String mode) throws Exception {
    edt(() -> {
      frame.canvas.setNodes(new ProjectXml().loadTemplate(mode).nodes);
      frame.canvas.setCurrentIndex(0);
      DiagramPanel.model = (ComponentGroup) group(frame, 0).clone();
      frame.refreshComponentList();
      frame.canvas.pushHistory();
    });
  }

  static ComponentGroup group(IBSFrame frame, int index) {
    return (ComponentGroup) frame.canvas.getNodes().get(index);
  }

  static CanvasShape shape(IBSFrame frame, int group, int index) {
    return (CanvasShape) group(frame, group).getItems().get(index);
  }

  /** The list row of a shape: its group's row, the rows of the groups before, then its index. */
  static int row(IBSFrame frame, int group, int index) {
    int row = 0;
    for (int g = 0; g < group; g++) {
      row += 1 + group(frame, g).getItems().size();
    }
    return row + 1 + index;
  }

  /** Paints the canvas into an image, which also stores the hit areas of every element. */
  static BufferedImage paint(Editor canvas) {
    BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    canvas.paint(g);
    g.dispose();
    return image;
  }

  /** Runs the action the canvas binds to the key stroke, e.g. "control  V". */
  static void key(Editor canvas, String stroke) {
    Object name = canvas.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(stroke));
    canvas.getActionMap().get(name).actionPerformed(new ActionEvent(canvas, ActionEvent.ACTION_PERFORMED, stroke));
  }

  static void mouse(Component c, int id, int x, int y, int button, int clicks) {
    c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, clicks, false, button));
  }

  /** The button or menu item under root whose text or tool tip is the given one. */
  static AbstractButton button(Component root, String text) {
    if (root instanceof AbstractButton
        && (text.equals(((AbstractButton) root).getText()) || text.equals(((AbstractButton) root).getToolTipText()))) {
      return (AbstractButton) root;
    }
    Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents()
        : root instanceof Container ? ((Container) root).getComponents() : new Component[0];
    for (Component child : children) {
      AbstractButton found = child instanceof Container || child instanceof AbstractButton ? button(child, text) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /**
   * While open, answers every modal window: a message gets the option (OK unless set), a file
   * chooser approves the file (cancelled when none is set), an element dialog gets the prepare
   * step and then its ENTER key (empty required fields filled first; ESCAPE once its input was
   * refused three times); any other dialog is recorded and closed.
   */
  static final class Answers implements AutoCloseable {
    final List<String> messages = new ArrayList<>();
    final List<Window> others = new ArrayList<>();
    int option = JOptionPane.OK_OPTION;
    File file;
    Consumer<Window> prepare = w -> { };
    private final Map<Window, Integer> presses = new HashMap<>();
    private final Timer timer = new Timer(30, e -> answer());

    Answers() {
      timer.start();
    }

    private void answer() {
      for (Window w : Window.getWindows()) {
        if (!(w instanceof Dialog) || !w.isShowing() || others.contains(w)) {
          continue;
        }
        JOptionPane pane = DialogTestSupport.find((Container) w, JOptionPane.class);
        JFileChooser chooser = DialogTestSupport.find((Container) w, JFileChooser.class);
        if (pane != null) {
          messages.add(String.valueOf(pane.getMessage()));
          pane.setValue(option);
        } else if (chooser != null && file == null) {
          chooser.cancelSelection();
        } else if (chooser != null) {
          chooser.setSelectedFile(file);
          chooser.approveSelection();
        } else if (w instanceof PropertiesDialog) {
          prepare.accept(w);
          if (((PropertiesDialog) w).endField.getText().trim().isEmpty()) {
            ((PropertiesDialog) w).endField.setText("300");
          }
          ((PropertiesDialog) w).okButton.doClick();
        } else if (w instanceof BaseDialog) {
          prepare.accept(w);
          if (w instanceof SiteDialog && ((SiteDialog) w).positionField.getText().trim().isEmpty()) {
            ((SiteDialog) w).positionField.setText("12;30");
          }
          if (w instanceof TextPropertiesDialog && ((TextPropertiesDialog) w).textField.getText().trim().isEmpty()) {
            ((TextPropertiesDialog) w).textField.setText("Note");
          }
          DialogKeys.press((JDialog) w, presses.merge(w, 1, Integer::sum) > 3 ? "ESCAPE" : "ENTER");
        } else {
          others.add(w);
          w.dispose();
        }
      }
    }

    @Override
    public void close() {
      timer.stop();
    }
  }
}
