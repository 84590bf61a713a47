/*
 * Shows a set of icons in a combo box and keeps the chosen one as a file name in selectedFile.
 * setup must run once before syncSelection or any selection event, since both read descriptions
 * and comboBox. A dialog that uses the panel assigns itself to one of the public dialog fields,
 * and ImageItemListener updates that dialog on each change.
 */
package gui.bracket;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class ImageSelector extends JPanel
{
  public String category = "";

  public ImageIcon[] icons;

  public String[] descriptions;

  public JComboBox comboBox;

  public String selectedFile = "00000_1.jpg";

  public CutLineDialog trackUpdater;

  public ShapePropertiesDialog painter;

  public PropertiesDialog refresher;

  public WatermarkDialog repainter;

  public PolygonDialog modelUpdater;

  public SiteDialog modelRefresher;

  public static String[] shapeLabels = new String[]{"Rounded Rectangle", "Rectangle", "Oval", "Triangle", "Parallelogram", "Diamond",
      "Regular Pentagon", "Hexangon", "Octagon", "Trapezoid", "Arrow", "Notched Arrow", "Cylinder", "Null"
  };

  public static String[] gradientLabels = new String[]{"Horizontal", "Vertical", "Right", "Bottom left to top right", "Up", "Bottom right to top left", "Left", "Top right to bottom left", "Down", "Top_left_to_bottom_right", "Center to Border", "Center", "Null"};

  public ImageSelector()
  {
    super(new BorderLayout());
  }

  /**
   * Stores each icon's description by index and fills the combo box with those indices. The
   * listener is attached before syncSelection, so an initial selection that moves off index 0
   * already goes through ImageItemListener.
   */
  public final void setup(ImageIcon[] icons, String type)
  {
    this.icons = icons;

    category = type;

    descriptions = new String[icons.length];

    java.lang.Integer[] values = new java.lang.Integer[icons.length];

    for (int i = 0; i < icons.length; i++)
    {
      descriptions[i] = icons[i].getDescription();

      values[i] = new java.lang.Integer(i);
    }

    comboBox = new JComboBox(values);

    comboBox.addItemListener(new ImageItemListener(this));

    add(comboBox, "First");

    syncSelection();

    IconListRenderer renderer;
    (renderer = new IconListRenderer(this)).setPreferredSize(new Dimension(50, 30));

    comboBox.setRenderer(renderer);

    comboBox.setMaximumRowCount(5);
  }

  /**
   * Selects the entry whose description equals selectedFile; with no match the selection is left
   * alone. For ShapeCutline the four file stems map to indices 0 to 3, the order in which
   * WorkingModeDialog builds cutLineIcons.
   */
  public final void syncSelection()
  {
    if (!category.equals("ShapeCutline"))
    {
      for (int i = 0; i < descriptions.length; i++)
      {
        if (descriptions[i].equals(selectedFile))
        {

          comboBox.setSelectedIndex(i);
          return;
        }
      }

      return;
    }

    if (selectedFile.equals("L_ParallelLine"))
    {
      comboBox.setSelectedIndex(0);
      return;
    }
    if (selectedFile.equals("R_ParallelLine"))
    {
      comboBox.setSelectedIndex(1);
      return;
    }
    if (selectedFile.equals("L_ParallelCurve"))
    {
      comboBox.setSelectedIndex(2);
      return;
    }
    if (selectedFile.equals("R_ParallelCurve"))
    {
      comboBox.setSelectedIndex(3);
    }
  }
}
