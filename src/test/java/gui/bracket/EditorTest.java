/*
 * Exercises the IBSFrame canvas through synthetic mouse and key events on the event thread:
 * pressing and dragging a shape, arrow and control keys, copy and delete, the line keys, centring
 * and the undo history. Each test loads a template and finds items of a feature type in the first
 * group by index. It then checks the shapes, the list selection and the undo and redo buttons.
 */
package gui.bracket;

import static gui.bracket.FrameTestSupport.button;
import static gui.bracket.FrameTestSupport.edt;
import static gui.bracket.FrameTestSupport.group;
import static gui.bracket.FrameTestSupport.key;
import static gui.bracket.FrameTestSupport.mouse;
import static gui.bracket.FrameTestSupport.paint;
import static gui.bracket.FrameTestSupport.row;
import static gui.bracket.FrameTestSupport.shape;
import static gui.bracket.FrameTestSupport.startNucleotide;
import static gui.bracket.FrameTestSupport.startProtein;
import static gui.bracket.FrameTestSupport.template;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The canvas jobs: mouse selection and dragging, the key bindings and the undo history. */
class EditorTest {

  @AfterEach
  void closeWindows() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows()) {
        w.dispose();
      }
    });
  }

  /**
   * Walks the first group's items until one has the wanted type, and returns that item's index.
   */
  private static int first(IBSFrame frame, FeatureType type) {
    int i = 0;
    while (shape(frame, 0, i).getDiagram() != type) {
      i++;
    }
    return i;
  }

  /** Presses on the canvas at a point given relative to its centre, as the canvas measures it. */
  private static void press(Editor canvas, double x, double y) {
    // The canvas measures from its centre, so half its size is added to get a component point; a
    // release at the same point follows the press.
    mouse(canvas, MouseEvent.MOUSE_PRESSED, (int) x + canvas.getWidth() / 2, (int) y + canvas.getHeight() / 2,
        MouseEvent.BUTTON1, 1);
    mouse(canvas, MouseEvent.MOUSE_RELEASED, (int) x + canvas.getWidth() / 2, (int) y + canvas.getHeight() / 2,
        MouseEvent.BUTTON1, 1);
  }

  @Test
  void pressAndDragSelectAndMoveAShapeAndTheListFollows() throws Exception {
    IBSFrame frame = startNucleotide();
    template(frame, "N");
    int domain = first(frame, FeatureType.Domain);
    CanvasShape shape = shape(frame, 0, domain);
    double start = shape.getStartX();
    edt(() -> {
      // Painting first gives the shape an area; the press lands at the centre of that area's
      // bounds, shifted into component coordinates.
      paint(frame.canvas);
      Rectangle box = shape.getShapeArea().getBounds();
      int x = (int) box.getCenterX() + frame.canvas.getWidth() / 2;
      int y = (int) box.getCenterY() + frame.canvas.getHeight() / 2;
      mouse(frame.canvas, MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON1, 1);
      mouse(frame.canvas, MouseEvent.MOUSE_DRAGGED, x + 60, y, MouseEvent.BUTTON1, 0);
      mouse(frame.canvas, MouseEvent.MOUSE_RELEASED, x + 60, y, MouseEvent.BUTTON1, 1);
    });
    assertSame(shape, frame.canvas.selectedItem);
    // Selecting on the canvas also selects the shape's row in the component list, and the move
    // enables undo.
    assertEquals(row(frame, 0, domain), frame.componentJList.getSelectedIndex());
    assertTrue(shape(frame, 0, domain).getStartX() > start);
    assertTrue(frame.undoButton.isEnabled());
  }

  @Test
  void arrowKeysMoveTheSelectionAndCtrlArrowsResizeIt() throws Exception {
    IBSFrame frame = startProtein();
    template(frame, "P");
    int note = first(frame, FeatureType.Note);
    int marker = first(frame, FeatureType.Polygon);
    double x = shape(frame, 0, note).getStartX();
    double y = shape(frame, 0, note).getStartY();
    double width = shape(frame, 0, marker).getExactEndX();
    double height = shape(frame, 0, marker).getExactEndY();
    edt(() -> {
      frame.componentJList.setSelectedIndex(row(frame, 0, note));
      // RIGHT adds 1 to the selected note's start X, and UP adds 1 to its start Y.
      key(frame.canvas, "RIGHT");
      key(frame.canvas, "UP");
      frame.componentJList.setSelectedIndex(row(frame, 0, marker));
      // With control held, the same keys add 1 to the marker's end X and end Y, its size, instead.
      key(frame.canvas, "control RIGHT");
      key(frame.canvas, "control UP");
    });
    assertEquals(x + 1, shape(frame, 0, note).getStartX());
    assertEquals(y + 1, shape(frame, 0, note).getStartY());
    assertEquals(width + 1, shape(frame, 0, marker).getExactEndX());
    assertEquals(height + 1, shape(frame, 0, marker).getExactEndY());
  }

  @Test
  void ctrlVDuplicatesAndDeleteRemovesTheSelection() throws Exception {
    IBSFrame frame = startProtein();
    template(frame, "P");
    int items = group(frame, 0).getItems().size();
    int note = first(frame, FeatureType.Note);
    edt(() -> {
      frame.componentJList.setSelectedIndex(row(frame, 0, note));
      key(frame.canvas, "control  V");
    });
    assertEquals(items + 1, group(frame, 0).getItems().size());
    // The copy is appended after the existing items and becomes the selection.
    assertSame(frame.canvas.selectedItem, shape(frame, 0, items));
    // the canvas rebuilds the list with the same rows as the window does
    Object[] rows = IBSFrame.componentListModel.toArray();
    edt(() -> frame.refreshComponentList());
    assertArrayEquals(IBSFrame.componentListModel.toArray(), rows);
    // The copy sits 30 to the right of the original.
    assertEquals(shape(frame, 0, note).getStartX() + 30, shape(frame, 0, items).getStartX());
    edt(() -> key(frame.canvas, "DELETE"));
    assertEquals(items, group(frame, 0).getItems().size());
    assertTrue(frame.undoButton.isEnabled());
  }

  @Test
  void lineKeysGiveARightAngleAndMakeALineHorizontalOrVertical() throws Exception {
    IBSFrame frame = startProtein();
    template(frame, "P");
    try (FrameTestSupport.Answers answers = new FrameTestSupport.Answers()) {
      // The line dialog that each menu command opens is filled with a start Y of 0 and an end at
      // (100, 100).
      answers.prepare = w -> {
        ((LineEditorDialog) w).x2Field.setText("100");
        ((LineEditorDialog) w).y2Field.setText("100");
        ((LineEditorDialog) w).y1Field.setText("0");
      };
      edt(() -> button(frame.getJMenuBar(), "Add Polyline with One  Knuckle Point").doClick());
      CanvasShape polyline = frame.canvas.selectedItem;
      edt(() -> {
        // Moves the knuckle off the corner; Ctrl+R then sets it to (100, 0), the end's X and the
        // start's Y, which gives a right angle.
        polyline.setCtrl1X(80);
        polyline.setCtrl1Y(20);
        key(frame.canvas, "control  R");
      });
      assertEquals(100, polyline.getCtrl1X());
      assertEquals(0, polyline.getCtrl1Y());

      edt(() -> button(frame.getJMenuBar(), "Add Straight Line").doClick());
      CanvasShape line = frame.canvas.selectedItem;
      edt(() -> {
        // Painting sets the handle bounds that the presses below aim at.
        paint(frame.canvas);
        // grab the start point: the end moves to its height
        press(frame.canvas, (line.shadowStyle.minX + line.shadowStyle.maxX) / 2,
            (line.shadowStyle.minY + line.shadowStyle.maxY) / 2);
        // Ctrl+Minus runs ZoomOutAction and so stretchLineHorizontal; with the start grabbed, both
        // Y values become 0.
        key(frame.canvas, "control  MINUS");
      });
      assertEquals(0, line.getStartY());
      assertEquals(0, line.getEndY());
      edt(() -> {
        paint(frame.canvas);
        // grab the end point: the start moves under it
        press(frame.canvas, (line.glowStyle.minX + line.glowStyle.maxX) / 2, (line.glowStyle.minY + line.glowStyle.maxY) / 2);
        // Ctrl+Backslash runs ZoomResetAction and so stretchLineVertical; with the end grabbed,
        // both X values become 100.
        key(frame.canvas, "control  BACK_SLASH");
      });
      assertEquals(100, line.getStartX());
      assertEquals(100, line.getEndX());
    }
  }

  /** Centre of the non-white pixels, relative to the image centre. */
  private static double[] offCentre(BufferedImage image) {
    // Minimums start at the image size and maximums at 0, so an all-white image gives (width + 0 -
    // width) / 2 = 0 on each axis.
    int minX = image.getWidth();
    int maxX = 0;
    int minY = image.getHeight();
    int maxY = 0;
    for (int x = 0; x < image.getWidth(); x++) {
      for (int y = 0; y < image.getHeight(); y++) {
        // Drops the alpha byte so only the colour is compared with white.
        if ((image.getRGB(x, y) & 0xffffff) != 0xffffff) {
          minX = Math.min(minX, x);
          maxX = Math.max(maxX, x);
          minY = Math.min(minY, y);
          maxY = Math.max(maxY, y);
        }
      }
    }
    // Midpoint of the drawn box minus the image midpoint: in a 400-wide image with drawing from
    // 100 to 200, (100 + 200 - 400) / 2 = -50.
    return new double[] {(minX + maxX - image.getWidth()) / 2.0, (minY + maxY - image.getHeight()) / 2.0};
  }

  @Test
  void ctrlGCentresTheDrawing() throws Exception {
    IBSFrame frame = startProtein();
    template(frame, "P");
    double[][] centres = new double[2][];
    edt(() -> {
      // Moves every group from where it was before measuring, so the drawing starts well off
      // centre.
      for (Object node : frame.canvas.getNodes()) {
        ((ComponentGroup) node).setIndex(((ComponentGroup) node).getIndex() + 150);
        ((ComponentGroup) node).setXOffset(((ComponentGroup) node).getHorizontal() + 100);
      }
      centres[0] = offCentre(paint(frame.canvas));
      key(frame.canvas, "control G");
      centres[1] = offCentre(paint(frame.canvas));
    });
    // Before Ctrl+G the drawing is more than 50 pixels off centre on both axes; after it, less
    // than 10.
    assertTrue(Math.abs(centres[0][0]) > 50 && Math.abs(centres[0][1]) > 50);
    assertTrue(Math.abs(centres[1][0]) < 10, "x " + centres[1][0]);
    assertTrue(Math.abs(centres[1][1]) < 10, "y " + centres[1][1]);
  }

  @Test
  void historyKeepsTheLastFiveStates() throws Exception {
    IBSFrame frame = startProtein();
    template(frame, "P");
    edt(() -> {
      // Six states, index 1 to 6, each pushed into the history.
      for (int state = 1; state <= 6; state++) {
        group(frame, 0).setIndex(state);
        frame.canvas.pushHistory();
      }
      for (int i = 0; i < 10; i++) {
        // Ctrl+Y undoes here; ten presses are more than the history holds.
        key(frame.canvas, "control  Y");
      }
    });
    // Undo stops at index 2: only the last five pushed states, 2 to 6, are kept, and state 1 is
    // gone.
    assertEquals(2, group(frame, 0).getIndex());
    assertFalse(frame.undoButton.isEnabled());
    assertTrue(frame.redoButton.isEnabled());
    // Redo steps forward one state, from 2 to 3.
    edt(() -> frame.redoButton.doClick());
    assertNotEquals(2, group(frame, 0).getIndex());
    assertEquals(3, group(frame, 0).getIndex());
  }
}
