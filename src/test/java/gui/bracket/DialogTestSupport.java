package gui.bracket;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * Icons as WorkingModeDialog loads them, the group IBSFrame puts in DiagramPanel.model, and a
 * closer for the modal windows the dialogs open (error messages, colour choosers).
 */
final class DialogTestSupport {

  static final String[] BASIC_SHAPES = {"RoundRectangle", "Rectangle", "Circle", "Triangle", "Rhomboid",
      "Rhombus", "Pentagon", "Hexagon", "Octagon", "Trapezoid", "Arrow", "DovetailArrow"};

  static final String[] GRADIENTS = {"Horizontal", "Vertical", "Right", "Bottom_left_to_top_right", "Up",
      "Bottom_right_to_top_left", "Left", "Top_right_to_bottom_left", "Down", "Top_left_to_bottom_right",
      "Center_to_Border", "Center", "Null"};

  private DialogTestSupport() {
  }

  /** Every file of texture/, described by its name (WorkingModeDialog.loadTextures). */
  static ImageIcon[] textures() {
    String[] names = new File("texture").list();
    Arrays.sort(names);
    ImageIcon[] icons = new ImageIcon[names.length];
    for (int i = 0; i < names.length; i++) {
      icons[i] = new ImageIcon("texture/" + names[i]);
      icons[i].setDescription(names[i]);
    }
    return icons;
  }

  /** Class-path icons under gui/bracket/image/, described by their base names. */
  static ImageIcon[] icons(String folder, String ext, String... names) {
    ImageIcon[] icons = new ImageIcon[names.length];
    for (int i = 0; i < names.length; i++) {
      icons[i] = new ImageIcon(ImageSelector.class.getResource("image/" + folder + "/" + names[i] + ext));
      icons[i].setDescription(names[i]);
    }
    return icons;
  }

  static ImageIcon[] gradients() {
    return icons("gradient", ".jpg", GRADIENTS);
  }

  /** The 12 basic shapes followed by the given extra ones (Cylinder, Null). */
  static ImageIcon[] shapes(String... extra) {
    List<String> names = new ArrayList<>(Arrays.asList(BASIC_SHAPES));
    names.addAll(Arrays.asList(extra));
    return icons("shape", ".gif", names.toArray(new String[0]));
  }

  static ImageIcon[] cutLineIcons() {
    ImageIcon[] icons = icons("shape", ".gif", "L_ParallelLine", "R_ParallelLine", "L_ParallelCurve", "R_ParallelCurve");
    String[] descriptions = {"Line-Left", "Line-Right", "Curve-Left", "Curve-Right"};
    for (int i = 0; i < icons.length; i++) {
      icons[i].setDescription(descriptions[i]);
    }
    return icons;
  }

  /** A current group of length 300, as IBSFrame puts its selected group into the preview model. */
  static void currentGroup(String mode) {
    DiagramPanel.mode = mode;
    DiagramPanel.model = new ComponentGroup(0, 0, true, 300,
        "1#&%Hide#&%300#&%Hide#&%25#&%12#&%Default#&%00000_0.jpg#&%false#&%1#&%0,0,0#&%P1", Color.GRAY,
        new LinkedList());
  }

  /** The first shape of the preview model. */
  static CanvasShape previewShape() {
    return (CanvasShape) DiagramPanel.model.getItems().getFirst();
  }

  /** Paints the dialog's preview panel into an image; fails if the drawing throws. */
  static BufferedImage paintPreview(Container dialog) {
    JComponent panel = find(dialog, DiagramPanel.class);
    panel.setSize(280, 440);
    BufferedImage image = new BufferedImage(280, 440, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    panel.paint(g);
    g.dispose();
    return image;
  }

  static boolean samePixels(BufferedImage a, BufferedImage b) {
    for (int x = 0; x < a.getWidth(); x++) {
      for (int y = 0; y < a.getHeight(); y++) {
        if (a.getRGB(x, y) != b.getRGB(x, y)) {
          return false;
        }
      }
    }
    return true;
  }

  static void press(Component c) {
    onEdt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false)));
  }

  /**
   * Runs the action on the event thread, as a click does: a modal window it opens then blocks
   * there, where the Closer's timer can close it (shown from another thread, a window closed
   * before its wait begins leaves that thread waiting for ever).
   */
  static void onEdt(Runnable action) {
    if (SwingUtilities.isEventDispatchThread()) {
      action.run();
      return;
    }
    try {
      SwingUtilities.invokeAndWait(action);
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  static <T> T find(Container root, Class<T> type) {
    for (Component c : root.getComponents()) {
      if (type.isInstance(c)) {
        return type.cast(c);
      }
      if (c instanceof Container) {
        T found = find((Container) c, type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /**
   * While open, closes every modal window the code under test shows: an error message is
   * recorded and closed, a colour chooser gets the given colour and its OK button is clicked.
   */
  static final class Closer implements AutoCloseable {
    final List<String> messages = new ArrayList<>();
    private final Timer timer;

    Closer(Color pick) {
      timer = new Timer(50, e -> {
        for (Window w : Window.getWindows()) {
          if (!(w instanceof JDialog) || !w.isShowing()) {
            continue;
          }
          JOptionPane pane = find((JDialog) w, JOptionPane.class);
          JColorChooser chooser = find((JDialog) w, JColorChooser.class);
          if (pane != null) {
            messages.add(String.valueOf(pane.getMessage()));
            w.dispose();
          } else if (chooser != null) {
            chooser.setColor(pick);
            for (JButton b : buttons((JDialog) w)) {
              if (b.getText().equals(UIManager.getString("ColorChooser.okText"))) {
                b.doClick();
              }
            }
          }
        }
      });
      timer.start();
    }

    Closer() {
      this(Color.BLACK);
    }

    @Override
    public void close() {
      timer.stop();
    }
  }

  private static List<JButton> buttons(Container root) {
    List<JButton> found = new ArrayList<>();
    for (Component c : root.getComponents()) {
      if (c instanceof JButton) {
        found.add((JButton) c);
      } else if (c instanceof Container) {
        found.addAll(buttons((Container) c));
      }
    }
    return found;
  }
}
