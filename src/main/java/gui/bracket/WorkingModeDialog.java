/*
 * Builds the start-up dialog in which the user picks protein or nucleotide mode, and loads every
 * icon set the editor frames need into static arrays. The constructor lays out two preview panels,
 * each a radio button beside an Editor in a scroll pane, then loads textures, shapes, cut lines
 * and gradients. Each paint reloads both templates and unlocks only the preview of the selected
 * mode, so the mouse handlers change the selection and then repaint. Demo opens a DemoFrame, and
 * Enter closes the dialog and opens an IBSFrame; both frames receive the static icon arrays.
 */
package gui.bracket;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.border.TitledBorder;

public class WorkingModeDialog extends javax.swing.JDialog
{

 /**
  * The icon arrays are static so the static button handlers can pass them to DemoFrame and
  * IBSFrame without reaching into a dialog instance.
  */
 static ImageIcon[] textureIcons;

  /**
   * The twelve shapes from the loop in loadShapeIcons, plus Cylinder in slot 12, giving 13
   * entries.
   */
  static ImageIcon[] shapeIconsWithCylinder;

  /**
   * The same twelve shapes, with Null in slot 12 instead of Cylinder.
   */
  static ImageIcon[] shapeIconsWithNull;

  static ImageIcon[] ShapeIconsC;
  
  /**
   * One entry per gradientKeys element, in that order; an image that fails to load leaves its slot
   * null.
   */
  static ImageIcon[] gradientIcons;

  /**
   * Four cut-line icons whose descriptions are display labels, not file names.
   */
  static ImageIcon[] cutLineIcons;

  /**
   * Display labels kept parallel to the shape icon arrays, filled by loadShapeIcons.
   */
  private String[] shapeNames;

  /**
   * One empty string per texture file, set by loadTextures.
   */
  private String[] textureNames;

  private String[] gradientNames;

  /**
   * Preview diagrams. paint loads a template into each one and locks the one whose mode is not
   * selected.
   */
  private Editor proteinDiagram = new Editor();

  private Editor nucleotideDiagram = new Editor();

  /**
   * Each key is both the gif file stem under image/shape and the icon description. shapeLabels
   * must keep the same order, because loadShapeIcons pairs the two arrays by index.
   */
  private static String[] shapeKeys = {"RoundRectangle", "Rectangle", "Circle",
  "Triangle", "Rhomboid", "Rhombus", "Pentagon", "Hexagon", "Octagon",
  "Trapezoid", "Arrow", "DovetailArrow", "Cylinder", "Null"
  };

  private static String[] shapeLabels = {"Rounded Rectangle", "Rectangle", "Oval", "Triangle",  "Parallelogram", "Diamond", "Regular Pentagon", "Hexangon", "Octagon", "Trapezoid", "Arrow", "Notched Arrow",  "Cylinder", "Null"};

  /**
   * Gradient image stems under image/gradient, paired by index with gradientLabels; several keys
   * use underscores where the labels use spaces.
   */
  private static String[] gradientKeys = {"Horizontal", "Vertical", "Right",
  "Bottom_left_to_top_right", "Up", "Bottom_right_to_top_left", "Left",
  "Top_right_to_bottom_left", "Down", "Top_left_to_bottom_right",
  "Center_to_Border", "Center", "Null"};

  private static String[] gradientLabels = {"Horizontal",
          "Vertical", "Right", "Bottom left to top right", "Up",
          "Bottom right to top left", "Left", "Top right to bottom left",
          "Down", "Top_left_to_bottom_right", "Center to Border", "Center", "Null"};

  private ButtonGroup modeGroup;

  private JButton placeholderButton1;

  private JButton placeholderButton2;

  private JButton placeholderButton3;

  private JButton placeholderButton4;

  private JButton enterButton;

  private JButton exitButton;

  private JButton demoButton;

  private JLabel titleLabel;

  private JPanel centerPanel;

  private JPanel proteinPanel;

  private JPanel topPanel;

  private JPanel bottomPanel;

  private JPanel nucleotidePanel;

  /**
   * Package-visible. Whichever radio button is selected decides the mode used by paint, Demo and
   * Enter.
   */
  JRadioButton nucleotideRadio;

  JRadioButton proteinRadio;

  private JScrollPane nucleotideScroll;

  private JScrollPane proteinScroll;

  /**
   * Builds and packs the layout, then fills the static icon arrays. Every construction reassigns
   * the shape, cut-line and gradient arrays, replacing those loaded by any earlier instance.
   */
  public WorkingModeDialog()
  {
    placeholderButton1 = new JButton();
    placeholderButton2 = new JButton();
    placeholderButton4 = new JButton();
    placeholderButton3 = new JButton();
    modeGroup = new ButtonGroup();
    topPanel = new JPanel();
    titleLabel = new JLabel();
    centerPanel = new JPanel();
    proteinPanel = new JPanel();
    proteinRadio = new JRadioButton();
    proteinScroll = new JScrollPane();
    nucleotidePanel = new JPanel();
    nucleotideRadio = new JRadioButton();
    nucleotideScroll = new JScrollPane();
    bottomPanel = new JPanel();
    demoButton = new JButton();
    exitButton = new JButton();
    enterButton = new JButton();

    placeholderButton1.setText("jButton1");

    placeholderButton2.setText("jButton2");

    placeholderButton4.setText("jButton4");

    placeholderButton3.setText("jButton3");

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Working Mode");
    setResizable(false);
    getContentPane().setLayout(new BorderLayout());

    titleLabel.setFont(new Font("Arial", Font.BOLD, 18));
    titleLabel.setText("Please choose a working mode");
    titleLabel.setToolTipText("");
    topPanel.add(titleLabel);

    getContentPane().add(topPanel, "First");

    centerPanel.setPreferredSize(new Dimension(600, 400));
    centerPanel.setLayout(new GridLayout(2, 2));

    proteinPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createTitledBorder(""), "",
        TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 12),
        Color.black));
    proteinPanel.setPreferredSize(new Dimension(400, 300));
    // Each panel, scroll pane and radio button gets its own listener class, which forwards to a
    // static handler further down.
    proteinPanel.addMouseListener(new WorkingModeProteinPanelAdapter(this));

    proteinRadio.setFont(new Font("Arial", Font.BOLD, 12));
    proteinRadio.setSelected(true);
    proteinRadio.setToolTipText("");
    proteinRadio.addActionListener(new WorkingModeProteinRadioListener(this));

    proteinScroll.getViewport().add(proteinDiagram);

    proteinDiagram.enabled = false;

    proteinDiagram.editing = true;

    proteinScroll.setBorder(BorderFactory.createTitledBorder(null, "Protein Mode",
        TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 18),
        Color.blue));
    proteinScroll.setMinimumSize(new Dimension(33, 30));
    proteinScroll.addMouseListener(new WorkingModeProteinScrollAdapter(this));

    GroupLayout proteinLayout = new GroupLayout(proteinPanel);

    proteinPanel.setLayout(proteinLayout);
    // In these GroupLayout calls -2 is PREFERRED_SIZE, so the scroll pane is held at 672 wide. A
    // maximum of 32767 lets the trailing container gap stretch.
    proteinLayout.setHorizontalGroup(
        proteinLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(proteinLayout.createSequentialGroup().addGap(6, 6, 6).addComponent(proteinRadio).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(proteinScroll, -2, 672, -2).addContainerGap(26, 32767)));

    proteinLayout.setVerticalGroup(
        proteinLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
        proteinLayout.createSequentialGroup().addGroup(proteinLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(proteinLayout.createSequentialGroup().addGap(108, 108, 108).addComponent(proteinRadio)).addGroup(proteinLayout.createSequentialGroup().addContainerGap().addComponent(proteinScroll, -2, 251, -2))).addContainerGap(19, 32767)));

    centerPanel.add(proteinPanel);

    nucleotidePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createTitledBorder(""), "",
        TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 12),
        Color.black));
    nucleotidePanel.setPreferredSize(new Dimension(400, 300));
    nucleotidePanel.addMouseListener(new WorkingModeNucleotidePanelAdapter(this));

    nucleotideRadio.setFont(new Font("Arial", Font.BOLD, 12));
    nucleotideRadio.addActionListener(new WorkingModeNucleotideRadioListener(this));

    nucleotideScroll.getViewport().add(nucleotideDiagram);

    nucleotideDiagram.enabled = false;

    nucleotideDiagram.editing = true;

    nucleotideScroll.setBorder(BorderFactory.createTitledBorder(null, "Nucleotide Mode",
        TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 18),
        Color.blue));
    nucleotideScroll.setMinimumSize(new Dimension(33, 30));
    nucleotideScroll.addMouseListener(new WorkingModeNucleotideScrollAdapter(this));

    GroupLayout nucleotideLayout = new GroupLayout(nucleotidePanel);

    nucleotidePanel.setLayout(nucleotideLayout);
    nucleotideLayout.setHorizontalGroup(
        nucleotideLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(nucleotideLayout.createSequentialGroup().addComponent(nucleotideRadio).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(nucleotideScroll, -2, 675, -2).addContainerGap(25, 32767)));

    // Here -1 is DEFAULT_SIZE and the maximum is 32767, so this scroll pane can grow vertically
    // from 260, unlike the protein one.
    nucleotideLayout.setVerticalGroup(
        nucleotideLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
        nucleotideLayout.createSequentialGroup().addGroup(nucleotideLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(nucleotideLayout.createSequentialGroup().addGap(101, 101, 101).addComponent(nucleotideRadio)).addGroup(GroupLayout.Alignment.TRAILING, nucleotideLayout.createSequentialGroup().addContainerGap().addComponent(nucleotideScroll, -1, 260, 32767))).addContainerGap()));

    centerPanel.add(nucleotidePanel);

    getContentPane().add(centerPanel, "Center");

    bottomPanel.setPreferredSize(new Dimension(60, 30));
    // With no layout manager, only the setBounds calls place the buttons and their size hints have
    // no effect. Exit spans x 320 to 400, where Enter begins.
    bottomPanel.setLayout(null);

    demoButton.setFont(new Font("Arial", Font.BOLD, 12));
    demoButton.setText("Demo");
    demoButton.setMaximumSize(new Dimension(70, 23));
    demoButton.setMinimumSize(new Dimension(70, 23));
    demoButton.setPreferredSize(new Dimension(80, 23));
    demoButton.addActionListener(new WorkingModeDemoButtonListener(this));
    bottomPanel.add(demoButton);
    demoButton.setBounds(40, 0, 80, 23);

    exitButton.setFont(new Font("Arial", Font.BOLD, 12));
    exitButton.setText("Exit");
    exitButton.setMaximumSize(new Dimension(70, 23));
    exitButton.setMinimumSize(new Dimension(70, 23));
    exitButton.setPreferredSize(new Dimension(80, 23));
    exitButton.addActionListener(new WorkingModeExitButtonListener(this));
    bottomPanel.add(exitButton);
    exitButton.setBounds(320, 0, 80, 23);

    enterButton.setFont(new Font("Arial", Font.BOLD, 12));
    enterButton.setText("Enter");
    enterButton.setToolTipText("");
    enterButton.setMaximumSize(new Dimension(70, 23));
    enterButton.setMinimumSize(new Dimension(70, 23));
    enterButton.setPreferredSize(new Dimension(80, 23));
    enterButton.addActionListener(new WorkingModeEnterButtonListener(this));
    bottomPanel.add(enterButton);
    enterButton.setBounds(400, 0, 80, 23);

    getContentPane().add(bottomPanel, "Last");

    // pack runs first, so the window is sized from its components; the 750x680 preferred size set
    // afterwards does not change the current size.
    pack(); setPreferredSize(new Dimension(750, 680));

    proteinScroll.setPreferredSize(new Dimension(100, 30));

    proteinDiagram.setPreferredSize(new Dimension(100, 30));

    proteinScroll.setSize(100, 30);

    proteinDiagram.setSize(100, 30);


    // Group the radio buttons.
    modeGroup.add(proteinRadio);

    modeGroup.add(nucleotideRadio);

    loadTextures();
    loadShapeIcons();

    (cutLineIcons = new ImageIcon[4])[0] = createImageIcon("image/shape/L_ParallelLine.gif");

    cutLineIcons[0].setDescription("Line-Left");

    cutLineIcons[1] = createImageIcon("image/shape/R_ParallelLine.gif");

    cutLineIcons[1].setDescription("Line-Right");

    cutLineIcons[2] = createImageIcon("image/shape/L_ParallelCurve.gif");

    cutLineIcons[2].setDescription("Curve-Left");

    cutLineIcons[3] = createImageIcon("image/shape/R_ParallelCurve.gif");

    cutLineIcons[3].setDescription("Curve-Right");

    loadGradientIcons();

    // The dialog is not shown here: IBS.main shows it, while IBSFrameStarter only needs the icons.
    // Protein is selected again, so a newly built dialog starts in protein mode.
    proteinRadio.setSelected(true);

    nucleotideDiagram.addMouseListener(new WorkingModeNucleotideDiagramAdapter(this));

    proteinDiagram.addMouseListener(new WorkingModeProteinDiagramAdapter(this));

  }

  private void loadTextures()
  {

    File textureDir;
    // The directory is resolved against the working directory, not the class path. If it is
    // missing or empty, textureIcons keeps whatever it held before, which is null on the first
    // load.
    if ((textureDir = new File("texture/")).listFiles() == null || textureDir.listFiles().length <= 0)
    {
      return;
    }

    // The array sizes come from listFiles and the names from list; both read the same directory.
    // Sorting the names puts the icons in String order.
    File[] files = textureDir.listFiles();
    this.textureNames = new String[files.length];
    textureIcons = new ImageIcon[files.length];

    Integer[] indices = new Integer[files.length];

    String[] fileNames;
    Arrays.sort(fileNames = textureDir.list());
    for (int i = 0; i < fileNames.length; i++)
    {
      this.textureNames[i] = "";

      indices[i] = new Integer(i);

      // textures are read from the file system, not from the class path
      String path = "texture/" + fileNames[i];
      ImageIcon icon;
      if (path != null)
      {
        icon = new ImageIcon(path);
      }
      else
      {
        System.err.println("Couldn't find file: " + path);
        icon = null;
      }
      textureIcons[i] = icon;
      if (textureIcons[i] != null)
      {
        // The description is the bare file name, which ImageSelector compares with selectedFile to
        // restore a selection.
        textureIcons[i].setDescription(fileNames[i]);
      }
    }
  }

  /**
   * With 14 keys, the loop fills indices 0 to 11 of all three arrays with the twelve images from
   * RoundRectangle to DovetailArrow. The two 13-entry arrays then get their own image in slot 12.
   */
  private void loadShapeIcons()
  {
    shapeIconsWithCylinder = new ImageIcon[shapeKeys.length - 1];

    shapeIconsWithNull = new ImageIcon[shapeKeys.length - 1];

    ShapeIconsC = new ImageIcon[shapeKeys.length - 2];

    this.shapeNames = new String[shapeKeys.length];
    // Each image is loaded once per array, so the three arrays hold separate ImageIcon objects.
    for (int i = 0; i < shapeKeys.length - 2; i++)
    {
      shapeIconsWithNull[i] = createImageIcon("image/shape/" + shapeKeys[i] + ".gif");
      if (shapeIconsWithNull[i] != null)
      {
        shapeIconsWithNull[i].setDescription(shapeKeys[i]);

        this.shapeNames[i] = shapeLabels[i];
      }
      shapeIconsWithCylinder[i] = createImageIcon("image/shape/" + shapeKeys[i] + ".gif");
      if (shapeIconsWithCylinder[i] != null)
      {
        shapeIconsWithCylinder[i].setDescription(shapeKeys[i]);

        this.shapeNames[i] = shapeLabels[i];
      }

      ShapeIconsC[i] = createImageIcon("image/shape/" + shapeKeys[i] + ".gif");
      if (ShapeIconsC[i] != null)
      {
        ShapeIconsC[i].setDescription(shapeKeys[i]);

        this.shapeNames[i] = shapeLabels[i];
      }
    }

    shapeIconsWithNull[(shapeKeys.length - 2)] = createImageIcon("image/shape/Null.gif");
    if (shapeIconsWithNull[(shapeKeys.length - 2)] != null)
    {
      shapeIconsWithNull[(shapeKeys.length - 2)].setDescription("Null");

      // shapeNames[12] is written here and again below, so if both images load it ends as
      // Cylinder.
      this.shapeNames[(shapeKeys.length - 2)] = "Null";
    }
    shapeIconsWithCylinder[(shapeKeys.length - 2)] = createImageIcon("image/shape/Cylinder.gif");
    if (shapeIconsWithCylinder[(shapeKeys.length - 2)] != null)
    {
      shapeIconsWithCylinder[(shapeKeys.length - 2)].setDescription("Cylinder");

      this.shapeNames[(shapeKeys.length - 2)] = "Cylinder";
    }
  }

  /**
   * A missing jpg leaves null in both the icon slot and the name slot, so later entries stay
   * aligned with gradientKeys.
   */
  private void loadGradientIcons()
  {
    gradientIcons = new ImageIcon[gradientKeys.length];

    this.gradientNames = new String[gradientKeys.length];
    for (int i = 0; i < gradientKeys.length; i++)
    {
      if ((gradientIcons[i] = createImageIcon("image/gradient/" + gradientKeys[i] + ".jpg")) != null)
      {
        gradientIcons[i].setDescription(gradientKeys[i]);

        this.gradientNames[i] = gradientLabels[i];
      }
    }
  }

  /**
   * Class.getResource resolves a relative path against the gui/bracket package on the class path,
   * so image/shape/Arrow.gif means gui/bracket/image/shape/Arrow.gif. On failure it logs and
   * returns null, and each caller checks for null before setting a description.
   */
  private static ImageIcon createImageIcon(String path)
  {
    java.net.URL imgURL;
    if ((imgURL = ImageSelector.class.getResource(path)) != null)
    {

      return new ImageIcon(imgURL);
    }

    System.err.println("Couldn't find file: " + path);
    return null;
  }

  public static void main(String[] args) {
    
  }

  /**
   * Each paint rereads both templates through ProjectXml.loadTemplate, unlocks the diagram of the
   * selected mode and locks the other. If either template comes back null the method returns
   * early, so a missing P template leaves the nucleotide preview untouched. The protein diagram
   * changes its nodes, lock and mode only when its template has nodes, while the nucleotide
   * diagram gets its lock and mode even with no nodes.
   */
  @Override
  public void paint(Graphics g)
  {
    super.paint(g);

    if (proteinRadio.isSelected() == true)
    {
      DocumentData localDocumentData;
      if ((localDocumentData = new ProjectXml().loadTemplate("P")) == null)
      {
        return;
      }
      if (localDocumentData != null) {

        if (localDocumentData.nodes.size() != 0) {

          this.proteinDiagram.setNodes(localDocumentData.nodes);

          this.proteinDiagram.locked = false;

          this.proteinDiagram.mode = "P";

          this.proteinDiagram.repaint();
        }
      }

      if ((localDocumentData = new ProjectXml().loadTemplate("N")) == null){
        return;
      }
        if (localDocumentData != null) {

          if (localDocumentData.nodes.size() != 0) {
            this.nucleotideDiagram.setNodes(localDocumentData.nodes);
          }
          this.nucleotideDiagram.locked = true;

          this.nucleotideDiagram.mode = "N";

          this.nucleotideDiagram.repaint();
        }

    }

    else
    {
      // This branch mirrors the one above for nucleotide mode: the protein preview is locked and
      // the nucleotide preview is unlocked.
      DocumentData localDocumentData;
      if ((localDocumentData = new ProjectXml().loadTemplate("P")) == null) {
        return;
      }      if (localDocumentData != null) {

        if (localDocumentData.nodes.size() != 0) {

          this.proteinDiagram.setNodes(localDocumentData.nodes);

          this.proteinDiagram.locked = true;

          this.proteinDiagram.mode = "P";

          this.proteinDiagram.repaint();
        }
      }

      if ((localDocumentData = new ProjectXml().loadTemplate("N")) == null) return;
      if (localDocumentData != null)
      {

        if (localDocumentData.nodes.size() != 0) {
          this.nucleotideDiagram.setNodes(localDocumentData.nodes);
        }
        this.nucleotideDiagram.locked = false;

        this.nucleotideDiagram.mode = "N";

        this.nucleotideDiagram.repaint();
      }
    }

  }

  /**
   * These handlers hold the listener logic. Each mouse handler that selects a radio button
   * then calls repaint, so that paint() reapplies the diagram locks.
   */
  static void proteinPanelMouseClicked(WorkingModeDialog dialog, MouseEvent event)
  {
  }

  /**
   * The panels change the selection on press; their clicked handlers are empty.
   */
  static void proteinPanelMousePressed(WorkingModeDialog dialog, MouseEvent event)
  {
    dialog.proteinRadio.setSelected(true);
    dialog.repaint();
  }

  /**
   * The ButtonGroup has already moved the selection by the time the radio button fires, so only
   * the repaint is left to do.
   */
  static void proteinRadioActionPerformed(WorkingModeDialog dialog, ActionEvent event)
  {
    dialog.repaint();
  }

  /**
   * The scroll pane selects on both press and click, so the click only repeats a selection the
   * press already made.
   */
  static void proteinScrollMouseClicked(WorkingModeDialog dialog, MouseEvent event)
  {
    dialog.proteinRadio.setSelected(true);
    dialog.repaint();
  }

  static void proteinScrollMousePressed(WorkingModeDialog dialog, MouseEvent event)
  {
    dialog.proteinRadio.setSelected(true);
    dialog.repaint();
  }

  static void nucleotidePanelMouseClicked(WorkingModeDialog dialog, MouseEvent event)
  {
  }

  static void nucleotidePanelMousePressed(WorkingModeDialog dialog, MouseEvent event)
  {
    dialog.nucleotideRadio.setSelected(true);
    dialog.repaint();
  }

  static void nucleotideRadioActionPerformed(WorkingModeDialog dialog, ActionEvent event)
  {
    dialog.repaint();
  }

  static void nucleotideScrollMouseClicked(WorkingModeDialog dialog, MouseEvent event)
  {
    dialog.nucleotideRadio.setSelected(true);
    dialog.repaint();
  }

  static void nucleotideScrollMousePressed(WorkingModeDialog dialog, MouseEvent event)
  {
    dialog.nucleotideRadio.setSelected(true);
    dialog.repaint();
  }

  /**
   * Opens a demo frame for the selected mode, or N whenever protein is not selected, and leaves
   * this dialog open. The static arrays are passed in the constructor's order.
   */
  static void demoButtonActionPerformed(WorkingModeDialog dialog, ActionEvent event)
  {
    String mode;
    if (dialog.proteinRadio.isSelected())
    {
      mode = "P";
    }
    else
    {
      mode = "N";
    }
    gui.AppSettings.apply(new DemoFrame(mode, textureIcons, shapeIconsWithCylinder, shapeIconsWithNull, ShapeIconsC,
        gradientIcons, cutLineIcons));
  }

  /**
   * Settings are saved before System.exit, since nothing after that call runs.
   */
  static void exitButtonActionPerformed(WorkingModeDialog dialog, ActionEvent event)
  {
    gui.AppSettings.save();
    System.exit(0);
    dialog.dispose();
  }

  /**
   * The dialog is hidden and disposed before the frame is built, and its radio state can still be
   * read afterwards. The mode stays empty only if neither radio button is selected; the
   * ButtonGroup and the initial protein selection leave the UI no way to reach that state.
   */
  static void enterButtonActionPerformed(WorkingModeDialog dialog, ActionEvent event)
  {
    dialog.hide();
    dialog.dispose();
    String mode = "";
    if (dialog.proteinRadio.isSelected())
    {
      mode = "P";
    }
    else if (dialog.nucleotideRadio.isSelected())
    {
      mode = "N";
    }
    // The frame receives the same static arrays. markerIcons is ShapeIconsC, the 12 shapes
    // without Cylinder or Null.
    IBSFrame frame = new IBSFrame(mode);
    frame.proteinIcons = textureIcons;
    frame.nucleotideIcons = shapeIconsWithCylinder;
    frame.siteIcons = shapeIconsWithNull;
    frame.markerIcons = ShapeIconsC;
    frame.domainIcons = gradientIcons;
    frame.cutLineIcons = cutLineIcons;
    gui.AppSettings.apply(frame);
    frame.setVisible(true);
  }
}
