/*
 * Drives the main window end to end through real Swing components. start picks a mode in
 * WorkingModeDialog and returns the showing IBSFrame. answer runs a Swing timer that fills in and
 * closes the modal windows an action opens. find walks component trees, including menu popups, to
 * reach buttons by their text. Every window is disposed after each test, so these searches cannot
 * pick up windows left by an earlier test.
 */
package gui.bracket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.LinkedList;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IBSFrameTest {

  @AfterEach
  void closeWindows() throws Exception {
    // Disposal runs on the event dispatch thread and finishes before the next test starts. Without
    // it, start could return a frame from an earlier test, and answer could click into stale
    // dialogs.
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows()) {
        w.dispose();
      }
    });
  }

  /** Enters the mode dialog's choice through its Enter button and returns the main window. */
  private static IBSFrame start(boolean nucleotide) throws Exception {
    // The one-element array lets the lambda hand the dialog back out, because captured locals must
    // be effectively final.
    WorkingModeDialog[] dialog = new WorkingModeDialog[1];
    SwingUtilities.invokeAndWait(() -> {
      dialog[0] = new WorkingModeDialog();
      if (nucleotide) {
        dialog[0].nucleotideRadio.setSelected(true);
      }
      // The Enter click happens inside invokeAndWait, so its handlers have run before the frame
      // search below begins.
      find(dialog[0], AbstractButton.class, "Enter").doClick();
    });
    // Only a showing IBSFrame counts, because getFrames can still list frames that were disposed.
    for (Frame f : Frame.getFrames()) {
      if (f instanceof IBSFrame && f.isShowing()) {
        return (IBSFrame) f;
      }
    }
    throw new AssertionError("no main window");
  }

  /**
   * Answers the modal windows the code opens: OK on the group dialog (after filling End), the
   * given file in a file chooser, and the first option of a message.
   */
  private static Timer answer(File file) {
    // Swing timer events fire on the event dispatch thread, and a modal dialog keeps dispatching
    // events while it blocks. That lets this callback answer dialogs opened inside an
    // invokeAndWait call that has not yet returned. It polls every 100 ms and handles each showing
    // window on every tick.
    Timer timer = new Timer(100, e -> {
      for (Window w : Window.getWindows()) {
        if (!w.isShowing()) {
          continue;
        }
        if (w instanceof PropertiesDialog) {
          ((PropertiesDialog) w).endField.setText("300");
          ((PropertiesDialog) w).okButton.doClick();
        } else if (find(w, JFileChooser.class, null) != null) {
          JFileChooser chooser = find(w, JFileChooser.class, null);
          chooser.setSelectedFile(file);
          chooser.approveSelection();
        } else if (find(w, JOptionPane.class, null) != null) {
          // Setting the value on an option pane closes its dialog, as if the first button were
          // pressed.
          find(w, JOptionPane.class, null).setValue(JOptionPane.OK_OPTION);
        }
      }
    });
    timer.start();
    return timer;
  }

  /**
   * Depth-first search that checks c itself before its children. When text is non-null, the match
   * is cast to AbstractButton, so text may only be passed with a button type.
   */
  private static <T extends Component> T find(Component c, Class<T> type, String text) {
    if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
      return type.cast(c);
    }
    // A JMenu keeps its items in a popup rather than as children, so getMenuComponents is needed
    // to reach menu items such as New Project from the menu bar.
    Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
        : c instanceof Container ? ((Container) c).getComponents() : new Component[0];
    for (Component child : children) {
      T found = find(child, type, text);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  @Test
  void enterOpensTheChosenModeWithAnEmptyCanvasAndTheLoadedIcons() throws Exception {
    IBSFrame frame = start(true);
    assertEquals("N", frame.canvas.mode);
    assertTrue(frame.canvas.getNodes().isEmpty());
    assertSame(WorkingModeDialog.textureIcons, frame.proteinIcons);
    assertSame(WorkingModeDialog.gradientIcons, frame.domainIcons);
  }

  @Test
  void newProjectAddsTheDialogsGroup() throws Exception {
    IBSFrame frame = start(false);
    // Started before the click so it can answer the group dialog the menu action opens. No file
    // chooser is expected here, so the file is null.
    Timer timer = answer(null);
    SwingUtilities.invokeAndWait(
        () -> find(frame.getJMenuBar(), AbstractButton.class, "New Project").doClick());
    timer.stop();
    assertEquals(1, frame.canvas.getNodes().size());
    // 300 is the End value that answer typed into the group dialog.
    assertEquals(300, ((ComponentGroup) frame.canvas.getNodes().getFirst()).getWidth());
    assertTrue(frame.getTitle().endsWith("New Project"));
  }

  @Test
  void saveThenOpenGivesBackTheProject(@TempDir Path dir) throws Exception {
    IBSFrame frame = start(false);
    File file = dir.resolve("project.xml").toFile();
    Timer timer = answer(file);
    SwingUtilities.invokeAndWait(() -> {
      // Loads the P template so the save has groups to write.
      frame.canvas.setNodes(new ProjectXml().loadTemplate("P").nodes);
      frame.saveProjectAs();
    });
    LinkedList<String> saved = new LinkedList<>();
    // Each group is reduced to its data plus its item count (its data, a space, then 3 for three
    // items), so the two lists compare by content rather than by object identity.
    for (Object group : frame.canvas.getNodes()) {
      saved.add(((ComponentGroup) group).getData() + " " + ((ComponentGroup) group).items.size());
    }
    SwingUtilities.invokeAndWait(() -> {
      // Clearing the canvas first ensures that whatever is there after openProject came from the
      // file, which answer supplies to both choosers.
      frame.canvas.setNodes(new LinkedList());
      frame.openProject();
    });
    timer.stop();
    LinkedList<String> opened = new LinkedList<>();
    for (Object group : frame.canvas.getNodes()) {
      opened.add(((ComponentGroup) group).getData() + " " + ((ComponentGroup) group).items.size());
    }
    assertEquals(saved, opened);
  }
}
