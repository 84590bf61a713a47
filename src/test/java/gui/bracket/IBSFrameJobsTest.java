/*
 * Exercises the main window's jobs through the controls a user reaches: menu items, tool buttons,
 * the canvas and list popups, key bindings, mouse events and file drops. Each test opens an
 * IBSFrame with startProtein, startNucleotide or IBSFrame.main, often loads a template, and runs
 * each action inside edt so it happens on the event thread. While modal windows are expected, a
 * FrameTestSupport.Answers stays open to answer them and collect their messages. Assertions read
 * the canvas nodes, the list model, the zoom combo and files in a temp directory, and closeWindows
 * disposes every window so showingFrame only finds the current test's frame.
 */
package gui.bracket;

import static gui.bracket.FrameTestSupport.button;
import static gui.bracket.FrameTestSupport.edt;
import static gui.bracket.FrameTestSupport.group;
import static gui.bracket.FrameTestSupport.row;
import static gui.bracket.FrameTestSupport.shape;
import static gui.bracket.FrameTestSupport.showingFrame;
import static gui.bracket.FrameTestSupport.startNucleotide;
import static gui.bracket.FrameTestSupport.startProtein;
import static gui.bracket.FrameTestSupport.template;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs of the main window, started from its menus, buttons, popups and keys. */
class IBSFrameJobsTest {

  /**
   * Disposed frames stop showing, so the next test's showingFrame cannot pick up a window left by
   * this one.
   */
  @AfterEach
  void closeWindows() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows()) {
        w.dispose();
      }
    });
  }

  /**
   * The names of a group's shapes in list order, compared before and after moves, deletes and
   * undo.
   */
  private static List<String> ids(IBSFrame frame, int group) {
    List<String> ids = new ArrayList<>();
    for (Object item : group(frame, group).getItems()) {
      ids.add(((CanvasShape) item).name);
    }
    return ids;
  }

  @Test
  void mainWithoutArgumentsOpensTheWindowWithTheIconsAndNoModeDialog() throws Exception {
    // Holds every window opened while the frame starts, so a mode dialog would be caught even if
    // it closed again at once.
    List<Window> opened = new ArrayList<>();
    AWTEventListener listener = e -> {
      if (e.getID() == WindowEvent.WINDOW_OPENED) {
        opened.add(((WindowEvent) e).getWindow());
      }
    };
    // Registered before startProtein so the opening of any window during start is seen.
    Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.WINDOW_EVENT_MASK);
    try {
      IBSFrame frame = startProtein();
      // An empty step queued after start runs only once earlier events have run, so pending
      // window-opened events are delivered before the checks.
      edt(() -> { });
      assertEquals("P", frame.canvas.mode);
      // The frame holds the very icon arrays kept on WorkingModeDialog, not copies.
      assertSame(WorkingModeDialog.shapeIconsWithNull, frame.siteIcons);
      assertSame(WorkingModeDialog.cutLineIcons, frame.cutLineIcons);
      assertTrue(opened.stream().noneMatch(w -> w instanceof WorkingModeDialog));
    } finally {
      // Removed in finally so the listener does not go on collecting windows in later tests.
      Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
    }
  }

  @Test
  void mainWithAModeOpensAWindowWhoseAddDialogsHaveTheirIcons() throws Exception {
    // Passing "N" gives a nucleotide window without asking for a mode.
    edt(() -> IBSFrame.main(new String[] {"N"}));
    IBSFrame frame = showingFrame();
    assertEquals("N", frame.canvas.mode);
    // Answers accepts the add dialog with ENTER; the one resulting node shows that the dialog
    // opened and was accepted.
    try (FrameTestSupport.Answers answers = new FrameTestSupport.Answers()) {
      edt(() -> button(frame.getJMenuBar(), "Add Nucleotide").doClick());
    }
    assertEquals(1, frame.canvas.getNodes().size());
  }

  @Test
  void openingAProjectOfTheOtherModeOpensAWindowOfThatMode(@TempDir Path dir) throws Exception {
    IBSFrame frame = startProtein();
    File file = dir.resolve("gene.xml").toFile();
    LinkedList groups = new ProjectXml().loadTemplate("N").nodes;
    // A nucleotide project zoomed to 1.5 is opened from a protein window.
    new ProjectXml(file.getPath()).save(new DocumentData(800, 600, 1.5f, groups, "N"), "N");
    try (FrameTestSupport.Answers answers = new FrameTestSupport.Answers()) {
      answers.file = file;
      edt(() -> button(frame.getJMenuBar(), "Open Project").doClick());
    }
    IBSFrame opened = showingFrame();
    // Opening a project of the other mode replaces the window instead of loading into it: the old
    // frame is disposed and the new one carries mode, nodes and zoom.
    assertNotSame(frame, opened);
    assertFalse(frame.isDisplayable());
    assertEquals("N", opened.canvas.mode);
    assertEquals(groups.size(), opened.canvas.getNodes().size());
    assertEquals("150%", opened.zoomCombo.getSelectedItem());
    // Icon arrays are shared between the old and the new window.
    assertSame(frame.nucleotideIcons, opened.nucleotideIcons);
  }

  @Test
  void openingAProjectZoomedBelowEveryEntrySelectsTheSmallest(@TempDir Path dir) throws Exception {
    IBSFrame frame = startProtein();
    File file = dir.resolve("small.xml").toFile();
    // A zoom of 0.5 lies below every combo entry; the test expects the combo to end on 70%.
    new ProjectXml(file.getPath()).save(new DocumentData(800, 600, 0.5f, new ProjectXml().loadTemplate("P").nodes, "P"), "P");
    try (FrameTestSupport.Answers answers = new FrameTestSupport.Answers()) {
      answers.file = file;
      edt(() -> button(frame.getJMenuBar(), "Open Project").doClick());
    }
    assertEquals("70%", frame.zoomCombo.getSelectedItem());
  }

  @Test
  void openingAFileThatIsNotAProjectLeavesZoomWorking(@TempDir Path dir) throws Exception {
    IBSFrame frame = startProtein();
    File file = dir.resolve("other.xml").toFile();
    // Well-formed XML with no project content, so loading fails after parsing.
    Files.write(file.toPath(), "<other/>".getBytes());
    try (FrameTestSupport.Answers answers = new FrameTestSupport.Answers()) {
      answers.file = file;
      edt(() -> button(frame.getJMenuBar(), "Open Project").doClick());
    }
    assertTrue(frame.canvas.getNodes().isEmpty());
    // After the failed open, the combo still drives the canvas zoom: 200% gives 2.0.
    edt(() -> frame.zoomCombo.setSelectedItem("200%"));
    assertEquals(2.0f, frame.canvas.getZoom());
  }

  @Test
  void droppingAProjectFileLoadsItIntoTheWindow(@TempDir Path dir) throws Exception {
    IBSFrame frame = startProtein();
    File file = dir.resolve("dropped.xml").toFile();
    LinkedList groups = new ProjectXml().loadTemplate("P").nodes;
    new ProjectXml(file.getPath()).save(new DocumentData(800, 600, 1f, groups, "P"), "P");
    File broken = dir.resolve("broken.xml").toFile();
    Files.write(broken.toPath(), "<other/>".getBytes());
    // a file that fails to load leaves the window, empty or not, and its save path as they were
    assertTrue(drop(frame, broken));
    assertTrue(frame.canvas.getNodes().isEmpty());
    // The valid drop loads every group and puts the file's absolute path at the end of the title.
    assertTrue(drop(frame, file));
    assertEquals(groups.size(), frame.canvas.getNodes().size());
    assertTrue(frame.getTitle().endsWith(file.getAbsolutePath()));
    try (FrameTestSupport.Answers answers = new FrameTestSupport.Answers()) {
      // Any question the third drop raises is answered No; Save then gets OK for its messages.
      answers.option = JOptionPane.NO_OPTION;
      assertTrue(drop(frame, broken));
      answers.option = JOptionPane.OK_OPTION;
      edt(() -> button(frame.getJMenuBar(), "Save").doClick());
    }
    // Save wrote to the loaded project, not to the broken file dropped last.
    assertEquals("<other/>", Files.readString(broken.toPath()));
    assertEquals(groups.size(), new ProjectXml(file.getPath()).load("P").nodes.size());
  }

  /** Drops the file on the frame as a file manager does; true once the drop completes. */
  private static boolean drop(IBSFrame frame, File file) throws Exception {
    // Stays false unless dropComplete is called with true.
    boolean[] completed = new boolean[1];
    // Offers only the Java file-list flavor with a single file, as a file manager drop does.
    Transferable files = new Transferable() {
      public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] {DataFlavor.javaFileListFlavor};
      }

      public boolean isDataFlavorSupported(DataFlavor flavor) {
        return DataFlavor.javaFileListFlavor.equals(flavor);
      }

      public Object getTransferData(DataFlavor flavor) {
        return Arrays.asList(file);
      }
    };
    // Calls the frame's drop handler directly with an event built on its own drop target context.
    // The overrides supply the transferable and record the outcome, so no native drag session is
    // needed.
    edt(() -> frame.drop(new DropTargetDropEvent(frame.getDropTarget().getDropTargetContext(), new Point(5, 5),
        DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
      public Transferable getTransferable() {
        return files;
      }

      public boolean isDataFlavorSupported(DataFlavor flavor) {
        return files.isDataFlavorSupported(flavor);
      }

      // No native drag exists to accept, so this does nothing.
      public void acceptDrop(int action) {
      }

      public void dropComplete(boolean success) {
        completed[0] = success;
      }
    }));
    return completed[0];
  }

  @Test
  void saveAsAddsTheExtensionAndSaveRewritesThatFile(@TempDir Path dir) throws Exception {
    IBSFrame frame = startProtein();
    template(frame, "P");
    File file = dir.resolve("project.xml").toFile();
    // Save As onto another existing file, refused, leaves Save writing the first file
    File other = dir.resolve("other.xml").toFile();
    Files.write(other.toPath(), "kept".getBytes());
    try (FrameTestSupport.Answers answers = new FrameTestSupport.Answers()) {
      // The chosen name has no extension; the next assertion finds project.xml, so Save As appends
      // .xml.
      answers.file = dir.resolve("project").toFile();
      edt(() -> button(frame.getJMenuBar(), "Save As...").doClick());
      assertTrue(file.exists());
      answers.file = other;
      answers.option = JOptionPane.NO_OPTION;
      edt(() -> button(frame.getJMenuBar(), "Save As...").doClick());
      answers.option = JOptionPane.OK_OPTION;
      edt(() -> {
        // The shape is renamed directly in the model; seeing "Renamed" in project.xml proves that
        // Save wrote the first file.
        shape(frame, 0, 0).name = "Renamed";
        button(frame.getJMenuBar(), "Save").doClick();
      });
      // The last message must match exactly, including the space before the full stop.
      assertEquals("Project saved successfully .", answers.messages.get(answers.messages.size() - 1));
    }
    DocumentData saved = new ProjectXml(file.getPath()).load("P");
    assertEquals("Renamed", ((CanvasShape) ((ComponentGroup) saved.nodes.getFirst()).getItems().getFirst()).name);
    assertEquals("kept", Files.readString(other.toPath()));
  }

  @Test
  void exitSavingANewProjectWhoseSaveAsIsCancelledKeepsTheWindow() throws Exception {
    IBSFrame frame = startProtein();
    try (FrameTestSupport.Answers answers = new FrameTestSupport.Answers()) {
      // Answers fills the empty end field with 300 and presses OK, so the canvas gets one unsaved
      // group.
      edt(() -> button(frame.getContentPane(), "Protein").doClick());
      // Yes to the save question leads to Save As, whose chooser Answers cancels because no file
      // is set; the window must then stay open with its group.
      answers.option = JOptionPane.YES_OPTION;
      edt(() -> button(frame.getJMenuBar(), "Exit").doClick());
      assertEquals("Do you want to save the current project?", answers.messages.get(0));
    }
    assertTrue(frame.isDisplayable());
    assertEquals(1, frame.canvas.getNodes().size());
  }

  @Test
  void aGroupWithAnEmptyIdIsListedNumberedEditedAndSaved(@TempDir Path dir) throws Exception {
    IBSFrame frame = startProtein();
    try (FrameTestSupport.Answers answers = new FrameTestSupport.Answers()) {
      // The first group's id is emptied before OK; the second call replaces prepare so only the
      // end field changes.
      answers.prepare = w -> ((PropertiesDialog) w).idField.setText("");
      edt(() -> button(frame.getContentPane(), "Protein").doClick());
      answers.prepare = w -> ((PropertiesDialog) w).endField.setText("320");
      edt(() -> button(frame.getContentPane(), "Protein").doClick());
      // Two rows, one per group, because neither group has items yet.
      assertEquals(2, frame.componentJList.getModel().getSize());
      assertTrue(group(frame, 1).getData().endsWith("#&%P1"), group(frame, 1).getData());
      answers.file = dir.resolve("project").toFile();
      edt(() -> button(frame.getJMenuBar(), "Save As...").doClick());
      assertTrue(answers.messages.get(answers.messages.size() - 1).startsWith("Project saved to"));
      edt(() -> {
        frame.componentJList.setSelectedIndex(0);
        button(frame.componentPopupMenu, "Edit").doClick();
      });
      // Edit on row 0 reruns the dialog with prepare still setting the end to 320, which shows
      // near the start of group 0's data string.
      assertTrue(group(frame, 0).getData().startsWith("1#&%Hide#&%320#&%"), group(frame, 0).getData());
    }
  }

  @Test
  void everyAddRouteAppendsItsElement() throws Exception {
    IBSFrame frame = startProtein();
    template(frame, "P");
    // Each route: where to search, the button text or tool tip, the expected FeatureType of the
    // appended shape or null when a new group is expected, and the ShapeType to check or null. The
    // double spaces must stay, because button compares text with equals.
    Object[][] routes = {
        {frame.getJMenuBar(), "Add Protein", null, null},
        {frame.getJMenuBar(), "Add Domain", FeatureType.Domain, null},
        {frame.getJMenuBar(), "Add Site", FeatureType.Site, null},
        {frame.getJMenuBar(), "Add Cutline", FeatureType.CutLine, null},
        {frame.getJMenuBar(), "Add Note", FeatureType.Note, null},
        {frame.getJMenuBar(), "Add Bracket", FeatureType.Bracket, null},
        {frame.getJMenuBar(), "Add Straight Line", FeatureType.Line, ShapeType.Straight},
        {frame.getJMenuBar(), "Add Curve", FeatureType.Line, ShapeType.Curve},
        {frame.getJMenuBar(), "Add Bezier Curve", FeatureType.Line, ShapeType.Bezier},
        {frame.getJMenuBar(), "Add Polyline with Two  Knuckle Points", FeatureType.Line, ShapeType.PolylineTwo},
        {frame.getJMenuBar(), "Add Polyline with One  Knuckle Point", FeatureType.Line, ShapeType.PolylineOne},
        {frame.getContentPane(), "Protein", null, null},
        {frame.getContentPane(), "Domain", FeatureType.Domain, null},
        {frame.getContentPane(), "Site", FeatureType.Site, null},
        {frame.getContentPane(), "CutLine", FeatureType.CutLine, null},
        {frame.getContentPane(), "Note", FeatureType.Note, null},
        {frame.getContentPane(), "Draw a note", FeatureType.Note, null},
        {frame.getContentPane(), "Draw a marker", FeatureType.Polygon, null},
        {frame.getContentPane(), "Draw a bracket", FeatureType.Bracket, null},
        {frame.getContentPane(), "Draw a straight line", FeatureType.Line, ShapeType.Straight},
        {frame.getContentPane(), "Draw a curve", FeatureType.Line, ShapeType.Curve},
        {frame.getContentPane(), "Draw a polyline with two  knuckle points", FeatureType.Line, ShapeType.PolylineTwo},
        {frame.getContentPane(), "Draw a bezier curve", FeatureType.Line, ShapeType.Bezier},
        {frame.getContentPane(), "Draw a polyline with one  knuckle point", FeatureType.Line, ShapeType.PolylineOne},
        {frame.canvasPopupMenu, "Protein", null, null},
        {frame.canvasPopupMenu, "Domain", FeatureType.Domain, null},
        {frame.canvasPopupMenu, "Site", FeatureType.Site, null},
        {frame.canvasPopupMenu, "Note", FeatureType.Note, null},
        {frame.canvasPopupMenu, "Line", FeatureType.Line, ShapeType.Straight}};
    try (FrameTestSupport.Answers answers = new FrameTestSupport.Answers()) {
      for (Object[] route : routes) {
        // componentListModel is static on IBSFrame, so its size is read fresh before each route.
        int rows = IBSFrame.componentListModel.size();
        int groups = frame.canvas.getNodes().size();
        edt(() -> button((Component) route[0], (String) route[1]).doClick());
        // Every route adds exactly one list row.
        assertEquals(rows + 1, IBSFrame.componentListModel.size(), (String) route[1]);
        if (route[2] == null) {
          assertEquals(groups + 1, frame.canvas.getNodes().size(), (String) route[1]);
        } else {
          // A shape route appends to the current group, so the new shape is its last item.
          CanvasShape added = (CanvasShape) frame.canvas.getCurrentNode().getItems().getLast();
          assertEquals(route[2], added.getDiagram(), (String) route[1]);
          if (route[3] != null) {
            assertEquals(route[3], added.getKind(), (String) route[1]);
          }
        }
      }
      // No message appeared, so no route found itself without a current group.
      assertTrue(answers.messages.isEmpty());
    }
  }

  @Test
  void aDomainInNucleotideModeComesFromTheShapeDialog() throws Exception {
    IBSFrame frame = startNucleotide();
    template(frame, "N");
    int items = group(frame, 0).getItems().size();
    try (FrameTestSupport.Answers answers = new FrameTestSupport.Answers()) {
      // prepare runs before ENTER, so a dialog of another class fails this check inside the timer.
      answers.prepare = w -> assertTrue(w instanceof ShapePropertiesDialog);
      edt(() -> button(frame.getJMenuBar(), "Add Domain").doClick());
    }
    assertEquals(items + 1, group(frame, 0).getItems().size());
    // The new Domain is appended after the template's items.
    assertEquals(FeatureType.Domain, shape(frame, 0, items).getDiagram());
  }

  @Test
  void addingToAnEmptyCanvasOffersANewProject() throws Exception {
    IBSFrame frame = startProtein();
    try (FrameTestSupport.Answers answers = new FrameTestSupport.Answers()) {
      // a group needs no offer: its dialog starts the project
      edt(() -> button(frame.getContentPane(), "Protein").doClick());
      assertEquals(1, frame.canvas.getNodes().size());
      edt(() -> {
        frame.componentJList.setSelectedIndex(0);
        button(frame.componentPopupMenu, "Delete").doClick();
      });
      assertTrue(frame.canvas.getNodes().isEmpty());
      // Cancel on the offer to create a project leaves the canvas empty.
      answers.option = JOptionPane.CANCEL_OPTION;
      edt(() -> button(frame.getContentPane(), "Site").doClick());
      assertTrue(frame.canvas.getNodes().isEmpty());
      answers.option = JOptionPane.OK_OPTION;
      // OK on the offer creates one group, but no bracket is added to it.
      edt(() -> button(frame.getContentPane(), "Draw a bracket").doClick());
      assertEquals(1, frame.canvas.getNodes().size());
      assertTrue(group(frame, 0).getItems().isEmpty());
      // Both shape routes on the empty canvas showed the same offer.
      assertEquals(Arrays.asList("Please create a new protein.", "Please create a new protein."), answers.messages);
    }
  }

  @Test
  void editFromThePopupsReplacesEveryKindOfElement() throws Exception {
    IBSFrame frame = startProtein();
    template(frame, "P");
    try (FrameTestSupport.Answers answers = new FrameTestSupport.Answers()) {
      answers.prepare = w -> {
        if (w instanceof PropertiesDialog) {
          ((PropertiesDialog) w).endField.setText("320");
        }
      };
      for (int g = 0; g < frame.canvas.getNodes().size(); g++) {
        int group = g;
        edt(() -> {
          // An index of -1 gives the group's own row: row(frame, 0, -1) is 0 + 1 - 1 = 0.
          frame.componentJList.setSelectedIndex(row(frame, group, -1));
          button(frame.canvasPopupMenu, "Edit").doClick();
        });
        // Editing a group through the canvas popup applies the 320 end as its width.
        assertEquals(320, group(frame, g).getWidth());
        for (int i = 0; i < group(frame, g).getItems().size(); i++) {
          CanvasShape before = shape(frame, g, i);
          int index = i;
          edt(() -> {
            frame.componentJList.setSelectedIndex(row(frame, group, index));
            button(frame.componentPopupMenu, "Edit").doClick();
          });
          // Edit puts in a new shape object of the same kind, never changing the old one in place.
          assertNotSame(before, shape(frame, g, i));
          assertEquals(before.getDiagram(), shape(frame, g, i).getDiagram());
        }
      }
    }
    // All the edits went into history, so undo is possible.
    assertTrue(frame.undoButton.isEnabled());
  }

  @Test
  void doubleClicksOnTheCanvasAndOnAListRowEditTheElement() throws Exception {
    IBSFrame frame = startNucleotide();
    template(frame, "N");
    int domain = 0;
    // Takes the first Domain of the nucleotide template's first group; the loop assumes one
    // exists.
    while (shape(frame, 0, domain).getDiagram() != FeatureType.Domain) {
      domain++;
    }
    int index = domain;
    CanvasShape listed = shape(frame, 0, index);
    try (FrameTestSupport.Answers answers = new FrameTestSupport.Answers()) {
      edt(() -> {
        frame.componentJList.setSelectedIndex(row(frame, 0, index));
        // A two-click MOUSE_CLICKED on the selected list row opens the edit dialog.
        FrameTestSupport.mouse(frame.componentJList, MouseEvent.MOUSE_CLICKED, 5, 5, MouseEvent.BUTTON1, 2);
      });
      assertNotSame(listed, shape(frame, 0, index));
      CanvasShape clicked = shape(frame, 0, index);
      edt(() -> {
        // Painting fills in each shape's hit area, which the click target is taken from.
        FrameTestSupport.paint(frame.canvas);
        Rectangle box = clicked.getShapeArea().getBounds();
        // Half the canvas size is added to the centre of the shape's bounds, so shape areas are
        // treated as measured from the canvas centre.
        FrameTestSupport.mouse(frame.canvas, MouseEvent.MOUSE_CLICKED, (int) box.getCenterX() + frame.canvas.getWidth() / 2,
            (int) box.getCenterY() + frame.canvas.getHeight() / 2, MouseEvent.BUTTON1, 2);
      });
      assertNotSame(clicked, shape(frame, 0, index));
      assertEquals(FeatureType.Domain, shape(frame, 0, index).getDiagram());
    }
  }

  @Test
  void duplicateDeleteAndMoveWorkFromBothPopups() throws Exception {
    IBSFrame frame = startProtein();
    template(frame, "P");
    // The same steps run from each popup in turn; the second round starts from the order the first
    // one left, so ids are read again each time.
    for (JPopupMenu popup : new JPopupMenu[] {frame.canvasPopupMenu, frame.componentPopupMenu}) {
      List<String> ids = ids(frame, 0);
      edt(() -> {
        frame.componentJList.setSelectedIndex(row(frame, 0, 1));
        button(popup, "Duplicate").doClick();
      });
      assertEquals(ids.size() + 1, ids(frame, 0).size());
      // Duplicating row 1 appends a copy of shape 1 after the last shape.
      assertEquals(shape(frame, 0, 1).getDiagram(), shape(frame, 0, ids.size()).getDiagram());
      edt(() -> {
        frame.componentJList.setSelectedIndex(row(frame, 0, ids.size()));
        button(popup, "Delete").doClick();
      });
      assertEquals(ids, ids(frame, 0));
      edt(() -> {
        frame.componentJList.setSelectedIndex(row(frame, 0, 2));
        button(popup, "Top").doClick();
        frame.componentJList.setSelectedIndex(row(frame, 0, 0));
        button(popup, "Down").doClick();
        frame.componentJList.setSelectedIndex(row(frame, 0, 1));
        button(popup, "Up").doClick();
        frame.componentJList.setSelectedIndex(row(frame, 0, 1));
        button(popup, "Bottom").doClick();
      });
      // The expected order is built by applying the same swaps to a copy of the starting ids.
      List<String> moved = new ArrayList<>(ids);
      // Top swaps 2 with 0, Down swaps 0 with 1, Up swaps 1 with 0, Bottom swaps 1 with the last
      Collections.swap(moved, 2, 0);
      Collections.swap(moved, 0, 1);
      Collections.swap(moved, 1, 0);
      Collections.swap(moved, 1, moved.size() - 1);
      assertEquals(moved, ids(frame, 0));
    }
  }

  @Test
  void moveLeavesTheListEndsAndGroupRowsAsTheyAre() throws Exception {
    IBSFrame frame = startProtein();
    template(frame, "P");
    List<String> ids = ids(frame, 0);
    int last = ids.size() - 1;
    edt(() -> {
      // row(frame, 0, 0) is 1, the first shape, so Top and Up have nowhere to go.
      frame.componentJList.setSelectedIndex(row(frame, 0, 0));
      button(frame.componentPopupMenu, "Top").doClick();
      button(frame.componentPopupMenu, "Up").doClick();
      frame.componentJList.setSelectedIndex(row(frame, 0, last));
      button(frame.componentPopupMenu, "Down").doClick();
      button(frame.componentPopupMenu, "Bottom").doClick();
      // Row 0 is the group's own row, so no move applies to it.
      for (String move : new String[] {"Top", "Up", "Down", "Bottom"}) {
        frame.componentJList.setSelectedIndex(0);
        button(frame.componentPopupMenu, move).doClick();
      }
    });
    // None of the moves changed the order.
    assertEquals(ids, ids(frame, 0));
  }

  @Test
  void undoAndRedoWalkTheStatesFromToolbarMenuAndCanvasKeys() throws Exception {
    IBSFrame frame = startProtein();
    template(frame, "P");
    int items = group(frame, 0).getItems().size();
    edt(() -> {
      frame.componentJList.setSelectedIndex(row(frame, 0, 0));
      button(frame.componentPopupMenu, "Delete").doClick();
      frame.componentJList.setSelectedIndex(row(frame, 0, 0));
      button(frame.componentPopupMenu, "Delete").doClick();
    });
    // Two deletions, each a history step.
    assertEquals(items - 2, group(frame, 0).getItems().size());
    edt(() -> frame.undoButton.doClick());
    assertEquals(items - 1, group(frame, 0).getItems().size());
    edt(() -> frame.undoEditItem.doClick());
    assertEquals(items, group(frame, 0).getItems().size());
    // Back at the template state that template pushed, undo is disabled.
    assertFalse(frame.undoButton.isEnabled());
    // The double space still parses, because KeyStroke splits on whitespace. At this point the
    // test expects the control Z binding to leave one deletion applied, items - 1.
    edt(() -> FrameTestSupport.key(frame.canvas, "control  Z"));
    assertEquals(items - 1, group(frame, 0).getItems().size());
    edt(() -> frame.redoButton.doClick());
    assertEquals(items - 2, group(frame, 0).getItems().size());
    // After stepping forward to the newest state, redo is disabled.
    assertFalse(frame.redoEditItem.isEnabled());
    edt(() -> FrameTestSupport.key(frame.canvas, "control  Y"));
    assertEquals(items - 1, group(frame, 0).getItems().size());
    edt(() -> frame.redoEditItem.doClick());
    assertEquals(items - 2, group(frame, 0).getItems().size());
  }

  @Test
  void undoAfterAddsAndADeleteGivesBackEveryAddedElement() throws Exception {
    IBSFrame frame = startProtein();
    template(frame, "P");
    try (FrameTestSupport.Answers answers = new FrameTestSupport.Answers()) {
      for (String item : new String[] {"Add Domain", "Add Site", "Add Note", "Add Straight Line"}) {
        edt(() -> button(frame.getJMenuBar(), item).doClick());
      }
    }
    List<String> added = ids(frame, 0);
    edt(() -> {
      frame.componentJList.setSelectedIndex(row(frame, 0, added.size() - 1));
      button(frame.componentPopupMenu, "Delete").doClick();
    });
    assertEquals(added.size() - 1, group(frame, 0).getItems().size());
    edt(() -> frame.undoButton.doClick());
    assertEquals(added, ids(frame, 0));
  }

  @Test
  void zoomFollowsTheComboTheWheelAndThePopup() throws Exception {
    IBSFrame frame = startProtein();
    template(frame, "P");
    int[] widths = new int[3];
    edt(() -> {
      frame.zoomCombo.setSelectedItem("200%");
      widths[0] = frame.canvas.getWidth();
      // A wheel event with unit scroll, amount 3 and rotation 1; from 200% the test expects 150%.
      frame.canvas.dispatchEvent(new MouseWheelEvent(frame.canvas, MouseEvent.MOUSE_WHEEL,
          System.currentTimeMillis(), 0, 10, 10, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1));
    });
    // The combo and the canvas zoom stay in step.
    assertEquals("150%", frame.zoomCombo.getSelectedItem());
    assertEquals(1.5f, frame.canvas.getZoom());
    edt(() -> button(frame.canvasPopupMenu, "Zoom In").doClick());
    assertEquals(2.0f, frame.canvas.getZoom());
    edt(() -> {
      button(frame.canvasPopupMenu, "Zoom Out").doClick();
      button(frame.canvasPopupMenu, "Zoom Out").doClick();
      widths[1] = frame.canvas.getWidth();
      button(frame.canvasPopupMenu, "Fit Width").doClick();
      widths[2] = frame.canvas.getWidth();
    });
    assertEquals(1.0f, frame.canvas.getZoom());
    // Two Zoom Outs from 200% give 100%, and the canvas width halves with it.
    assertEquals(widths[0], 2 * widths[1]);
    // Fit Width sets the canvas to the scroll pane's width minus 50 without changing the zoom.
    assertEquals(IBSFrame.canvasScroll.getWidth() - 50, widths[2]);
  }

  @Test
  void canvasSizeOkSetsTheSizeAndTheFramesZoom() throws Exception {
    IBSFrame frame = startProtein();
    template(frame, "P");
    // A dedicated timer types into the size dialog before pressing OK, which Answers cannot do.
    Timer timer = new Timer(30, e -> {
      for (Window w : Window.getWindows()) {
        if (w instanceof CanvasSizeDialog && w.isShowing()) {
          CanvasSizeDialog dialog = (CanvasSizeDialog) w;
          dialog.widthField.setText("1000");
          dialog.heightField.setText("730");
          dialog.scaleCombo.setSelectedItem("200%");
          button(dialog, "OK").doClick();
        }
      }
    });
    timer.start();
    int[] size = new int[2];
    edt(() -> {
      button(frame.getJMenuBar(), "Canvas Size").doClick();
      size[0] = frame.canvas.getWidth();
      size[1] = frame.canvas.getHeight();
    });
    timer.stop();
    assertEquals(1000, size[0]);
    // The typed height was 730, yet the test expects 700 after OK.
    assertEquals(700, size[1]);
    assertEquals("200%", frame.zoomCombo.getSelectedItem());
    assertEquals(2.0f, frame.canvas.getZoom());
  }

  @Test
  void grayscaleBoxPaintsTheDrawingInGray() throws Exception {
    IBSFrame frame = startProtein();
    template(frame, "P");
    BufferedImage[] images = new BufferedImage[2];
    edt(() -> {
      images[0] = FrameTestSupport.paint(frame.canvas);
      // The check box is clicked between the two paints on the event thread, so each image shows
      // one state.
      frame.grayscaleBox.doClick();
      images[1] = FrameTestSupport.paint(frame.canvas);
    });
    assertTrue(colored(images[0]) > 0);
    // In gray mode, no pixel is colored.
    assertEquals(0, colored(images[1]));
  }

  /**
   * Counts pixels whose red, green and blue differ by more than 2; smaller gaps count as gray, so
   * a value such as (100, 101, 102) is not counted.
   */
  private static int colored(BufferedImage image) {
    int count = 0;
    for (int x = 0; x < image.getWidth(); x++) {
      for (int y = 0; y < image.getHeight(); y++) {
        int rgb = image.getRGB(x, y);
        int r = (rgb >> 16) & 0xff;
        int g = (rgb >> 8) & 0xff;
        int b = rgb & 0xff;
        // Comparing red with green and green with blue is enough: if both gaps are at most 2, the
        // pixel counts as gray.
        if (Math.abs(r - g) > 2 || Math.abs(g - b) > 2) {
          count++;
        }
      }
    }
    return count;
  }

  @Test
  void modeMenuReplacesTheWindowAfterTheSaveQuestion() throws Exception {
    IBSFrame frame = startProtein();
    template(frame, "P");
    try (FrameTestSupport.Answers answers = new FrameTestSupport.Answers()) {
      answers.option = JOptionPane.NO_OPTION;
      edt(() -> button(frame.getJMenuBar(), "Nucleotide Mode").doClick());
      // The only message is the save question, answered No, so nothing is saved before the switch.
      assertEquals(Arrays.asList("Do you want to save the current project?"), answers.messages);
    }
    IBSFrame replaced = showingFrame();
    assertFalse(frame.isDisplayable());
    assertEquals("N", replaced.canvas.mode);
    assertTrue(replaced.canvas.getNodes().isEmpty());
    assertSame(frame.domainIcons, replaced.domainIcons);
    // In the replacement window, the menu item for the mode already in use is disabled, and domain
    // icons are shared with the old frame.
    assertFalse(replaced.nucleotideModeItem.isEnabled());
  }

  @Test
  void helpItemsOpenTheirDialogsAndUpdateReachesTheLauncher() throws Exception {
    IBSFrame frame = startProtein();
    List<Class<?>> shown = new ArrayList<>();
    PrintStream err = System.err;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    try (FrameTestSupport.Answers answers = new FrameTestSupport.Answers()) {
      // Each help item opens a dialog that is neither a message, a chooser nor an element dialog,
      // so Answers records it in others and closes it.
      for (String item : new String[] {"Acknowledgement", "Citation", "Contact Us", "About"}) {
        edt(() -> button(frame.getJMenuBar(), item).doClick());
      }
      answers.others.forEach(w -> shown.add(w.getClass()));
      // Standard error is captured only for the update check and restored in finally.
      System.setErr(new PrintStream(printed, true));
      edt(() -> button(frame.getJMenuBar(), "Check for update").doClick());
    } finally {
      System.setErr(err);
    }
    assertEquals(Arrays.asList(gui.AcknowledgementDialog.class, gui.CitationDialog.class, gui.ContactDialog.class,
        gui.AboutDialog.class), shown);
    // The update check must print this text to standard error.
    assertTrue(printed.toString().contains("cannot launch application 265"));
  }
}
