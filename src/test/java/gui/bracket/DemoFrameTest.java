/*
 * Opens the demo window through WorkingModeDialog's Demo button and checks its paging, its list
 * popup, its context menu and the double-click that opens an edit dialog. Helpers find a button by
 * its text through menus and containers and click it on the event thread. Each test then picks the
 * showing DemoFrame out of all frames. Every window is disposed after each test, so a later test
 * cannot find it again.
 */
package gui.bracket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DemoFrameTest {

  @AfterEach
  void closeWindows() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows()) {
        w.dispose();
      }
    });
  }

  /** Presses the mode dialog's Demo button in the given mode and returns the demo window. */
  private static DemoFrame openDemo(boolean nucleotide) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      WorkingModeDialog dialog = new WorkingModeDialog();
      if (nucleotide) {
        dialog.nucleotideRadio.setSelected(true);
      }
      find(dialog, "Demo").doClick();
    });
    // Frame.getFrames also returns frames that are hidden or disposed, so only a showing DemoFrame
    // counts.
    for (Frame f : Frame.getFrames()) {
      if (f instanceof DemoFrame && f.isShowing()) {
        return (DemoFrame) f;
      }
    }
    throw new AssertionError("no demo window");
  }

  private static AbstractButton find(Component c, String text) {
    if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
      return (AbstractButton) c;
    }
    // A JMenu keeps its items in its popup rather than as child components, so getMenuComponents
    // is used to reach them.
    Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
        : c instanceof Container ? ((Container) c).getComponents() : new Component[0];
    for (Component child : children) {
      AbstractButton found = find(child, text);
      if (found != null) {
        return found;
      }
    }
    // With no match the result is null; click then fails on the event thread, and invokeAndWait
    // rethrows that failure wrapped.
    return null;
  }

  private static void click(Component root, String text) throws Exception {
    SwingUtilities.invokeAndWait(() -> find(root, text).doClick());
  }

  @Test
  void demoOpensTheFirstPageOfEachMode() throws Exception {
    DemoFrame protein = openDemo(false);
    // The title ends with the loaded page's path, and the first list row names that page's group.
    assertTrue(protein.getTitle().endsWith("demo/protein/1.xml"), protein.getTitle());
    assertTrue(String.valueOf(protein.componentList.getModel().getElementAt(0)).contains("Protein-1"));
    SwingUtilities.invokeAndWait(protein::dispose);
    DemoFrame nucleotide = openDemo(true);
    assertTrue(nucleotide.getTitle().endsWith("demo/nucleotide/1.xml"), nucleotide.getTitle());
    assertTrue(String.valueOf(nucleotide.componentList.getModel().getElementAt(0)).contains("Nucleotide-1"));
  }

  @Test
  void previousAndNextWrapAround() throws Exception {
    DemoFrame frame = openDemo(false);
    // Previous from page 1 goes to page 3, and Next from page 3 goes back to page 1.
    click(frame, "Previous");
    assertTrue(frame.getTitle().endsWith("demo/protein/3.xml"), frame.getTitle());
    click(frame, "Next");
    assertTrue(frame.getTitle().endsWith("demo/protein/1.xml"), frame.getTitle());
    click(frame, "Next");
    assertTrue(frame.getTitle().endsWith("demo/protein/2.xml"), frame.getTitle());

    // The frame DemoFrame.main opens pages through the files directly in demo/.
    DemoFrame[] single = new DemoFrame[1];
    SwingUtilities.invokeAndWait(() -> single[0] = new DemoFrame());
    click(single[0], "Next");
    assertTrue(single[0].getTitle().endsWith("demo/1.xml"), single[0].getTitle());
  }

  @Test
  void listPopupMovesAndDuplicatesTheSelectedChild() throws Exception {
    DemoFrame frame = openDemo(false);
    // The list rows are the group followed by its children, so row n shows child n - 1.
    LinkedList children = ((ComponentGroup) frame.canvas.getNodes().getFirst()).getChildren();
    Object d1 = children.get(0);
    Object d2 = children.get(1);
    // rows: 0 the group, 1 D1, 2 D2, 3 S1, 4 T1
    SwingUtilities.invokeAndWait(() -> frame.componentList.setSelectedIndex(2));
    // Top moves D2, in row 2, to the front, which swaps the first two children.
    click(frame.popupMenu, "Top");
    assertSame(d2, children.get(0));
    assertSame(d1, children.get(1));
    SwingUtilities.invokeAndWait(() -> frame.componentList.setSelectedIndex(1));
    // Duplicate on D1 appends a copy as the fifth child, named Domain001.
    click(frame.popupMenu, "Duplicate");
    assertEquals(5, children.size());
    assertEquals("Domain001", ((CanvasShape) children.getLast()).name);
  }

  @Test
  void addDomainOnAFreshPageWithNothingSelectedOpensItsDialog() throws Exception {
    // Clears the shared static preview model, so nothing is selected when the page opens.
    DiagramPanel.model = null;
    DemoFrame frame = openDemo(false);
    List<Window> opened = new ArrayList<>();
    // Each window the click opens is passed to prepare, which collects it.
    try (FrameTestSupport.Answers answers = new FrameTestSupport.Answers()) {
      answers.prepare = opened::add;
      click(frame.contextMenu, "Domain");
    }
    assertTrue(opened.get(0) instanceof WatermarkDialog, opened.toString());
  }

  @Test
  void mainOpensAnEditDialogOnADoubleClickedRow() throws Exception {
    FrameTestSupport.edt(() -> DemoFrame.main(new String[0]));
    // An empty task waits until the work main queued on the event thread has run.
    FrameTestSupport.edt(() -> { });
    DemoFrame frame = null;
    // Keeps the last showing DemoFrame found.
    for (Frame f : Frame.getFrames()) {
      if (f instanceof DemoFrame && f.isShowing()) {
        frame = (DemoFrame) f;
      }
    }
    JList list = frame.componentList;
    List<Window> opened = new ArrayList<>();
    try (FrameTestSupport.Answers answers = new FrameTestSupport.Answers()) {
      answers.prepare = opened::add;
      FrameTestSupport.edt(() -> {
        list.setSelectedIndex(1);
        // A click count of 2 makes this a double-click; row 1 is selected just before it.
        FrameTestSupport.mouse(list, MouseEvent.MOUSE_CLICKED, 5, 5, MouseEvent.BUTTON1, 2);
      });
    }
    // The double-click opens one window.
    assertEquals(1, opened.size());
  }
}
