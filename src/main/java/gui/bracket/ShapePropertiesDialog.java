/*
 * Builds and runs a Swing dialog that edits one Domain-type CanvasShape, with a live preview on
 * the left and option panels on the right. Every position, style, text or border change calls
 * commitPreview, which rebuilds a single preview shape from the widgets and stores it in the
 * static DiagramPanel.model. The shape's text settings, line size, gradient and texture travel in
 * one label string joined by separator; setData splits that string back into the widgets. On OK
 * the inputs are checked and result is built; getData returns it afterwards, and it stays null if
 * the dialog was cancelled.
 */
package gui.bracket;

import gui.AppSettings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;

/**
 * Modal editor for one shape; the owning code opens it, waits for it to close, then reads getData.
 */
public final class ShapePropertiesDialog extends BaseDialog {
   /**
    * Filled only by okButtonActionPerformed after all checks pass; stays null after Cancel, Escape
    * or a failed OK.
    */
   CanvasShape result;
   /**
    * Joins and splits the eight label fields. String.split treats it as a regex, but these three
    * characters are literal there, so the split matches what the join produced.
    */
   String separator = "#&%";
   /**
    * Starts as RoundRectangle and is reassigned from the shape picker's file name in commitPreview
    * and on OK, and from the shape kind in setData.
    */
   ShapeType shapeType;
   /**
    * Set from the gradient picker in commitPreview and on OK, and from label field 6 in setData;
    * its constant name is written back into the label.
    */
   GradientOption fillType;
   /**
    * Holds the id passed to a constructor; only the placement constructor copies it into idField.
    */
   private String text;
   /**
    * Loaded once per dialog from the "gui.ibs.config" bundle; read for the default shape file and
    * for the whrate scale factor.
    */
   private ConfigBundle config;
   JButton cancelButton;
   JPanel lineColorPanel;
   JPanel shapeColorPanel;
   JPanel textColorPanel;
   ImageSelector gradientPicker;
   ImageSelector shapePicker;
   JComboBox endCombo;
   private JLabel endLabel;
   JTextField endField;
   private JLabel fontSizeLabel;
   JTextField fontSizeField;
   JCheckBox dashCheckBox;
   JCheckBox defaultCheckBox;
   private JLabel heightLabel;
   private JLabel shapeLabel;
   private JLabel blankPositionLabel;
   private JLabel gradientLabel;
   private JLabel positionSpacerLabel;
   private JLabel borderSpacerLabel;
   private JLabel defaultSpacerLabel;
   private JLabel shapeColorLabel;
   private JLabel textureLabel;
   private JLabel locationLabel;
   private JLabel lineSizeLabel;
   private JLabel textColorLabel;
   private JLabel lineColorLabel;
   private JLabel idLabel;
   private JLabel lineFillerLabel;
   private JLabel hiddenLabel;
   private JLabel rotationLabel;
   private JLabel unusedLabel;
   private JLabel emptyLabel;
   private JLabel noteLabel;
   private JPanel notePanel;
   private JPanel positionPanel;
   private JPanel stylePanel;
   private JPanel textPanel;
   private JPanel borderPanel;
   private JPanel idPanel;
   private JRadioButton ellipseRadio;
   JSpinner rotationSpinner;
   JSpinner lineSizeSpinner;
   JTextField idField;
   JTextField heightField;
   private JPanel optionsPanel;
   JComboBox locationCombo;
   private JLabel nameLabel;
   JTextField nameField;
   JButton okButton;
   private JPanel previewPanel;
   JComboBox startCombo;
   private JLabel startLabel;
   JTextField startField;
   ImageSelector texturePicker;

   /**
    * Builds the dialog for a new shape placed on the canvas. When pi.visible is false the end and
    * height come straight from pi's offsets; otherwise both derive from startOffset scaled by the
    * configured whrate. The modal argument is not passed on; the superclass always receives true.
    */
   public ShapePropertiesDialog(Frame owner, String title, boolean modal, ImageIcon[] icons, ImageIcon[] icons1, ImageIcon[] icons2, int startOffset, PlacementInfo pi, String id) {
      super(owner, title, true);
      this.shapeType = ShapeType.RoundRectangle;
      this.text = "";
      this.text = id;

      this.setPreferredSize(new Dimension(780, 650));
      this.config = ConfigBundle.load("gui.ibs.config");
      // Creates every component; each statement after this one uses fields that only exist once
      // this has run.
      this.initComponents();
      this.setTitle(title);

      // Each picker receives this dialog as its painter before setup loads its icon set.
      this.texturePicker.painter = this;
      this.texturePicker.setup(icons, "Text");
      this.shapePicker.painter = this;
      this.shapePicker.setup(icons1, "Shape");
      this.gradientPicker.painter = this;
      this.gradientPicker.setup(icons2, "Gradient");

      // Hidden placement: with offsetX 30 and offsetY 40, endField becomes "40" and heightField
      // "40".
      if (!pi.visible) {
         this.endField.setText(String.valueOf(10 + pi.offsetX));
         this.heightField.setText(String.valueOf(pi.offsetY));
         // Both branches preselect the shape stored under "DomainDialog.shape" and sync the
         // picker's display to it.
         this.shapePicker.selectedFile = this.config.get("DomainDialog.shape");
         this.shapePicker.syncSelection();
      } else {
         // Scaled placement: with startOffset 40 and a whrate of 0.5, scaled is round(20.0) = 20,
         // so endField becomes "30" and heightField "20". whrate must parse as a double, or
         // Double.valueOf throws NumberFormatException.
         int scaled = (int)Math.round((double)startOffset * Double.valueOf(this.config.get("DomainDialog.whrate")).doubleValue());
         this.endField.setText(String.valueOf(scaled + 10));
         this.heightField.setText(String.valueOf(scaled));
         this.shapePicker.selectedFile = this.config.get("DomainDialog.shape");
         this.shapePicker.syncSelection();
      }

      this.noteLabel.setText("Users can drag the element for absolute positioning, resize it and rotate it through the mouse.");
      // The id is shown in light grey; setData switches the text to black when the loaded shape
      // has a name.
      this.idField.setText(this.text);
      Color color = new Color(204, 204, 204);
      this.idField.setForeground(color);
      // Draws the first preview from the values set above, so the start, end and height fields
      // must already hold numbers.
      this.commitPreview();
      this.endField.requestFocus();
      // Mask 8 is AWTEvent.KEY_EVENT_MASK, which turns on key-event delivery for the dialog
      // itself.
      this.enableEvents(8L);
      // Input map 2 is WHEN_IN_FOCUSED_WINDOW, so Escape cancels and Enter confirms from whichever
      // component has focus.
      InputMap im = this.rootPane.getInputMap(2);
      im.put(KeyStroke.getKeyStroke("ESCAPE"), "ESCAPE");
      this.rootPane.getActionMap().put("ESCAPE", new ShapeCancelClickAction(this, "ESCAPE"));
      im.put(KeyStroke.getKeyStroke("ENTER"), "ENTER");
      this.rootPane.getActionMap().put("ENTER", new ShapeOkClickAction(this, "ENTER"));
   }

   /**
    * Builds the dialog without placement data. Start, end and height keep the initComponents
    * defaults of 10, 50 and 40, and the shape picker is not preset from config. The id is kept in
    * text but not shown in idField. Escape and Enter are bound to different action classes than in
    * the other constructor.
    */
   public ShapePropertiesDialog(Frame owner, String title, boolean modal, ImageIcon[] icons, ImageIcon[] icons1, ImageIcon[] icons2, String id) {
      super(owner, title, true);
      this.shapeType = ShapeType.RoundRectangle;
      this.text = "";
      this.text = id;
      this.setPreferredSize(new Dimension(780, 650));
      this.config = ConfigBundle.load("gui.ibs.config");
      this.initComponents();
      this.setTitle(title);

      this.texturePicker.painter = this;
      this.texturePicker.setup(icons, "Text");
      this.shapePicker.painter = this;
      this.shapePicker.setup(icons1, "Shape");
      this.gradientPicker.painter = this;
      this.gradientPicker.setup(icons2, "Gradient");

      this.noteLabel.setText("Users can drag the element for absolute positioning, resize it and rotate it through the mouse. ");
      // The first preview uses the default field values, which parse as numbers.
      this.commitPreview();
      this.endField.requestFocus();
      this.enableEvents(8L);
      InputMap im = this.rootPane.getInputMap(2);
      im.put(KeyStroke.getKeyStroke("ESCAPE"), "ESCAPE");
      this.rootPane.getActionMap().put("ESCAPE", new ShapePropertiesCancelClickAction(this, "ESCAPE"));
      im.put(KeyStroke.getKeyStroke("ENTER"), "ENTER");
      this.rootPane.getActionMap().put("ENTER", new ShapePropertiesOkClickAction(this, "ENTER"));
   }

   /**
    * Returns the shape built by the last successful OK, or null if OK never passed validation.
    */
   @Override
   public final CanvasShape getData() {
      return this.result;
   }

   /**
    * Loads an existing shape into the widgets and redraws the preview. The label must split into
    * at least eight fields in the order commitPreview writes them. Fewer fields throw
    * ArrayIndexOutOfBoundsException, and a name that contains the separator shifts every later
    * field.
    */
   @Override
   public final void setData(CanvasShape data) {
      // Clearing Default keeps a later applyDefaultColors call from replacing the colors loaded
      // below with a preset.
      this.defaultCheckBox.setSelected(false);
      // The shape panel takes the border color, the text panel the fill color and the line panel
      // the shadow color.
      this.shapeColorPanel.setBackground(data.getBorderColor());
      this.textColorPanel.setBackground(data.getFillColor());
      this.lineColorPanel.setBackground(data.getShadowColor());
      // For example "Up#&%Hide#&%Kinase#&%Center#&%20#&%2#&%Null#&%00000_0.jpg" gives
      // vars[0]="Up", vars[2]="Kinase", vars[5]="2", vars[6]="Null" and vars[7]="00000_0.jpg".
      String[] vars = data.getLabel().split(this.separator);
      String startLoc = vars[0];
      // Coordinates are cast to int, which drops fractions: a start of 12.9 shows as "12".
      this.startField.setText(String.valueOf((int)data.getStartX()));
      this.startCombo.setSelectedItem(startLoc);
      String endLoc = vars[1];
      this.endCombo.setSelectedItem(endLoc);
      String name = vars[2];
      this.nameField.setText(name);
      String nameLoc = vars[3];
      this.locationCombo.setSelectedItem(nameLoc);
      this.fontSizeField.setText(vars[4]);
      this.endField.setText(String.valueOf((int)data.getEndX()));
      // The rotation spinner is filled from getThickness, and OK later passes the spinner value
      // back as the angle argument.
      this.rotationSpinner.setValue((int)data.getThickness());
      this.shapeType = data.getKind();
      // vars[5] must parse as an integer, or Integer.valueOf throws NumberFormatException.
      this.lineSizeSpinner.setValue(Integer.valueOf(vars[5]));
      // The dash box mirrors the shape's selected flag.
      this.dashCheckBox.setSelected(data.selected);
      // vars[6] must name a GradientOption constant exactly, or valueOf throws
      // IllegalArgumentException.
      this.fillType = GradientOption.valueOf(vars[6]);
      // The shape picker gets the bare constant name with no extension. commitPreview only cuts at
      // a dot when one exists past index 0, so "Circle" resolves straight back to
      // ShapeType.Circle.
      this.shapePicker.selectedFile = data.getKind().name().toString();
      this.shapePicker.syncSelection();
      // The gradient picker is given the constant name from the label in the same way, so
      // commitPreview maps it back through GradientOption.valueOf.
      this.gradientPicker.selectedFile = vars[6];
      this.gradientPicker.syncSelection();
      // The height field is filled from getExactEndY, which matches the end_y that commitPreview
      // and OK pass to the constructor.
      this.heightField.setText(String.valueOf((int)data.getExactEndY()));
      if (vars[7] == null) {
         this.texturePicker.selectedFile = "00000_0.jpg";
      } else {
         this.texturePicker.selectedFile = vars[7];
      }

      this.texturePicker.syncSelection();
      // Only a non-blank name replaces the id text, so a blank name leaves whatever idField
      // already showed.
      if (data.name != null && !data.name.trim().equals("") && data.name.trim() != null) {
         this.idField.setText(data.name);
         this.idField.setForeground(Color.BLACK);
      }

      // Rebuilds the preview, which also recomputes shapeType and fillType from the pickers just
      // synced.
      this.commitPreview();
   }

   public final void checkTexture() {
      if (!this.texturePicker.selectedFile.equals("00000_0.jpg") && !this.texturePicker.selectedFile.equals("00001.jpg") && !this.texturePicker.selectedFile.equals("00001_d.jpg") && !this.texturePicker.selectedFile.equals("00002.jpg") && !this.texturePicker.selectedFile.equals("00002_d.jpg") && !this.texturePicker.selectedFile.equals("00003.jpg") && !this.texturePicker.selectedFile.equals("00003_d.jpg") && !this.texturePicker.selectedFile.equals("00004.jpg") && !this.texturePicker.selectedFile.equals("00004_d.jpg") && !this.texturePicker.selectedFile.equals("00005.jpg") && !this.texturePicker.selectedFile.equals("00005_d.jpg") && !this.texturePicker.selectedFile.equals("00006.jpg")) {
         this.texturePicker.selectedFile.equals("00006_d.jpg");
      }

   }

   /**
    * Rebuilds the preview from the current widget values and repaints it. It runs on every tracked
    * change without validation: non-numeric start, end or height text throws
    * NumberFormatException, and a picker file stem that names no enum constant throws
    * IllegalArgumentException, leaving the previous preview in place.
    */
   public final void commitPreview() {
      LinkedList shapes = new LinkedList();
      String displayName = " ";
      // A blank name becomes a single space, so the name slot in the label is never empty.
      if (InputValidators.isBlank(this.nameField)) {
         displayName = " ";
      } else {
         displayName = this.nameField.getText();
      }

      // Start must be an integer string such as "12", while end and height go through parseDouble
      // and are truncated, so "50.8" gives 50.
      int st_x = Integer.parseInt(this.startField.getText().trim());
      int end_x = (int)Double.parseDouble(this.endField.getText().trim());
      int end_y = (int)Double.parseDouble(this.heightField.getText().trim());
      int size = (Integer)this.lineSizeSpinner.getValue();
      int angle = (Integer)this.rotationSpinner.getValue();
      // The file "00000_1.jpg" stands for Rectangle. Any other file name's stem, the text before
      // the first dot, must equal a ShapeType constant, as in "Hexagon.png" giving Hexagon.
      if (this.shapePicker.selectedFile.equals("00000_1.jpg")) {
         this.shapeType = ShapeType.Rectangle;
      } else {
         String shapeName = this.shapePicker.selectedFile;
         // indexOf returns -1 when there is no dot, and a dot at index 0 is also left alone, so
         // such names reach valueOf unchanged.
         if (shapeName.indexOf(".") > 0) {
            shapeName = shapeName.substring(0, shapeName.indexOf("."));
         }

         this.shapeType = ShapeType.valueOf(shapeName);
      }

      // Same rule for gradients: "00000_1.jpg" maps to GradientOption.Null, and any other stem
      // must be a GradientOption constant.
      if (this.gradientPicker.selectedFile.equals("00000_1.jpg")) {
         this.fillType = GradientOption.Null;
      } else {
         String gradientName = this.gradientPicker.selectedFile;
         if (gradientName.indexOf(".") > 0) {
            gradientName = gradientName.substring(0, gradientName.indexOf("."));
         }

         this.fillType = GradientOption.valueOf(gradientName);
      }

      // start location, end location, name, name location, font size, line size, gradient, texture
      String label = this.startCombo.getSelectedItem() + this.separator + this.endCombo.getSelectedItem() + this.separator + displayName + this.separator + this.locationCombo.getSelectedItem() + this.separator + this.fontSizeField.getText().trim() + this.separator + size + this.separator + this.fillType.name().toString() + this.separator + this.texturePicker.selectedFile;
      // The preview shape carries only the shape color. Text color, line color, dash and the id go
      // into the shape only when OK builds result.
      shapes.add(new CanvasShape(FeatureType.Domain, st_x, end_x, label, this.shapeColorPanel.getBackground(), this.shapeType, end_y, angle));
      // model and mode are static on DiagramPanel, so the preview list is held by the class and
      // not by this previewPanel instance; the list always holds exactly this one shape.
      DiagramPanel.model.setShapes(shapes);
      DiagramPanel.mode = "N";
      this.previewPanel.repaint();
   }

   /**
    * Creates and lays out all widgets. The content pane is a BorderLayout with the preview in the
    * center, the options on the east and the note line at the bottom. The options panel stacks the
    * id, position, style, text and border panels above the Cancel and OK buttons.
    */
   private void initComponents() {
      this.unusedLabel = new JLabel();
      this.ellipseRadio = new JRadioButton();
      this.previewPanel = new DiagramPanel();
      this.optionsPanel = new JPanel();
      this.cancelButton = new JButton();
      this.okButton = new JButton();
      this.positionPanel = new JPanel();
      this.startLabel = new JLabel();
      this.startField = new JTextField();
      this.startCombo = new JComboBox();
      this.hiddenLabel = new JLabel();
      this.endLabel = new JLabel();
      this.endField = new JTextField();
      this.endCombo = new JComboBox();
      this.positionSpacerLabel = new JLabel();
      this.heightLabel = new JLabel();
      this.heightField = new JTextField();
      this.emptyLabel = new JLabel();
      this.blankPositionLabel = new JLabel();
      this.stylePanel = new JPanel();
      this.shapeLabel = new JLabel();
      this.shapePicker = new ImageSelector();
      this.rotationLabel = new JLabel();
      this.rotationSpinner = new JSpinner();
      this.shapeColorLabel = new JLabel();
      this.shapeColorPanel = new JPanel();
      this.defaultCheckBox = new JCheckBox();
      this.defaultSpacerLabel = new JLabel();
      this.textureLabel = new JLabel();
      this.texturePicker = new ImageSelector();
      this.gradientLabel = new JLabel();
      this.gradientPicker = new ImageSelector();
      this.textPanel = new JPanel();
      this.nameLabel = new JLabel();
      this.nameField = new JTextField();
      this.locationLabel = new JLabel();
      this.locationCombo = new JComboBox();
      this.fontSizeLabel = new JLabel();
      this.fontSizeField = new JTextField();
      this.textColorLabel = new JLabel();
      this.textColorPanel = new JPanel();
      this.borderPanel = new JPanel();
      this.lineSizeLabel = new JLabel();
      this.lineSizeSpinner = new JSpinner();
      this.dashCheckBox = new JCheckBox();
      this.borderSpacerLabel = new JLabel();
      this.lineColorLabel = new JLabel();
      this.lineColorPanel = new JPanel();
      this.lineFillerLabel = new JLabel();
      this.idPanel = new JPanel();
      this.idLabel = new JLabel();
      this.idField = new JTextField();
      this.notePanel = new JPanel();
      this.noteLabel = new JLabel();
      this.unusedLabel.setText("jLabel6");
      this.ellipseRadio.setText("Ellipse");
      this.ellipseRadio.addActionListener(new NoOpActionListener(this));
      // Close operation 2 is DISPOSE_ON_CLOSE, so closing the window acts like Cancel and leaves
      // result null.
      this.setDefaultCloseOperation(2);
      this.setMinimumSize(new Dimension(753, 548));
      this.setResizable(false);
      this.getContentPane().setLayout(new BorderLayout());
      // Titled-border arguments 0, 0 are the default justification and position.
      this.previewPanel.setBorder(BorderFactory.createTitledBorder((Border)null, "Preview", 0, 0, new Font("Arial", Font.BOLD, 14)));
      this.previewPanel.setMinimumSize(new Dimension(280, 240));
      this.previewPanel.setPreferredSize(new Dimension(280, 500));
      this.previewPanel.setLayout(new BorderLayout());
      this.getContentPane().add(this.previewPanel, "Center");
      this.optionsPanel.setBorder(BorderFactory.createTitledBorder((Border)null, "Option", 0, 0, new Font("Arial", Font.BOLD, 14)));
      this.optionsPanel.setMinimumSize(new Dimension(450, 440));
      this.optionsPanel.setPreferredSize(new Dimension(450, 500));
      this.cancelButton.setFont(new Font("Arial", Font.BOLD, 12));
      this.cancelButton.setText("Cancel");
      this.cancelButton.setPreferredSize(new Dimension(75, 27));
      this.cancelButton.addActionListener(new ShapePropertiesCancelForwarder(this));
      this.okButton.setFont(new Font("Arial", Font.BOLD, 12));
      this.okButton.setText("OK");
      this.okButton.addActionListener(new ShapePropertiesOkForwarder(this));
      this.positionPanel.setBorder(BorderFactory.createTitledBorder((Border)null, "Position", 0, 0, new Font("Arial", Font.BOLD, 12)));
      // GridLayout fills cells row by row in add order, so the twelve adds below give three rows
      // of label, field, combo and filler; reordering the adds moves widgets between cells.
      this.positionPanel.setLayout(new GridLayout(3, 4, 10, 10));
      this.startLabel.setFont(new Font("Arial", Font.BOLD, 12));
      // Alignment 4 is SwingConstants.RIGHT, which places labels next to their fields; 0 is CENTER
      // and 2 is LEFT.
      this.startLabel.setHorizontalAlignment(4);
      this.startLabel.setText("Start");
      this.positionPanel.add(this.startLabel);
      this.startField.setHorizontalAlignment(0);
      this.startField.setText("10");
      this.positionPanel.add(this.startField);
      // Start, end and location values are written into the label as the selected strings, so
      // setData can only restore entries that appear in these lists.
      this.startCombo.setModel(new DefaultComboBoxModel(new String[]{"Down", "Up", "Hide"}));
      // Index 2 selects "Hide" as the default for both the start and end markers.
      this.startCombo.setSelectedIndex(2);
      this.startCombo.addItemListener(new ItemStateForwarder(this));
      this.positionPanel.add(this.startCombo);
      this.hiddenLabel.setFont(new Font("Arial", Font.BOLD, 12));
      this.hiddenLabel.setHorizontalAlignment(0);
      this.positionPanel.add(this.hiddenLabel);
      this.endLabel.setFont(new Font("Arial", Font.BOLD, 12));
      this.endLabel.setHorizontalAlignment(4);
      this.endLabel.setText("End");
      this.endLabel.setToolTipText("");
      this.positionPanel.add(this.endLabel);
      this.endField.setHorizontalAlignment(0);
      this.endField.setText("50");
      // Only input-method text events trigger a preview here; ordinary typing in this field does
      // not call commitPreview.
      this.endField.addInputMethodListener(new InputMethodTextForwarder(this));
      this.positionPanel.add(this.endField);
      this.endCombo.setModel(new DefaultComboBoxModel(new String[]{"Down", "Up", "Hide"}));
      this.endCombo.setSelectedIndex(2);
      this.endCombo.addItemListener(new ShapePropertiesEndComboRelay(this));
      this.positionPanel.add(this.endCombo);
      this.positionSpacerLabel.setFont(new Font("Arial", Font.BOLD, 12));
      this.positionSpacerLabel.setHorizontalAlignment(0);
      this.positionPanel.add(this.positionSpacerLabel);
      this.heightLabel.setFont(new Font("Arial", Font.BOLD, 12));
      this.heightLabel.setHorizontalAlignment(4);
      this.heightLabel.setText("Height");
      this.heightLabel.setToolTipText("");
      this.positionPanel.add(this.heightLabel);
      this.heightField.setHorizontalAlignment(0);
      this.heightField.setText("40");
      this.heightField.setToolTipText("");
      this.heightField.addInputMethodListener(new ShapePropertiesHeightFieldRelay(this));
      this.positionPanel.add(this.heightField);
      this.positionPanel.add(this.emptyLabel);
      this.positionPanel.add(this.blankPositionLabel);
      this.stylePanel.setBorder(BorderFactory.createTitledBorder((Border)null, "Style", 0, 0, new Font("Arial", Font.BOLD, 12)));
      this.stylePanel.setLayout(new GridLayout(3, 4, 10, 10));
      this.shapeLabel.setFont(new Font("Arial", Font.BOLD, 12));
      this.shapeLabel.setHorizontalAlignment(4);
      this.shapeLabel.setText("Shape");
      this.stylePanel.add(this.shapeLabel);
      this.stylePanel.add(this.shapePicker);
      this.rotationLabel.setFont(new Font("Arial", Font.BOLD, 12));
      this.rotationLabel.setHorizontalAlignment(4);
      this.rotationLabel.setText("Rotation Angle");
      this.stylePanel.add(this.rotationLabel);
      // Rotation is limited to -360..360 in steps of 1, starting at 0.
      this.rotationSpinner.setModel(new SpinnerNumberModel(0, -360, 360, 1));
      this.rotationSpinner.setToolTipText("rotation angle");
      this.rotationSpinner.setMinimumSize(new Dimension(41, 10));
      this.rotationSpinner.setPreferredSize(new Dimension(41, 10));
      this.rotationSpinner.addInputMethodListener(new ShapePropertiesRotationSpinnerRelay(this));
      this.stylePanel.add(this.rotationSpinner);
      this.shapeColorLabel.setFont(new Font("Arial", Font.BOLD, 12));
      this.shapeColorLabel.setHorizontalAlignment(4);
      this.shapeColorLabel.setText("Shape Color");
      this.stylePanel.add(this.shapeColorLabel);
      this.shapeColorPanel.setBackground(Color.blue);
      this.shapeColorPanel.setBorder(BorderFactory.createBevelBorder(0));
      this.shapeColorPanel.setToolTipText("");
      // Pressing the swatch opens a color chooser, but only while the swatch is enabled;
      // applyDefaultColors toggles that state.
      this.shapeColorPanel.addMouseListener(new ShapePropertiesShapeColorPanelRelay(this));
      this.stylePanel.add(this.shapeColorPanel);
      this.defaultCheckBox.setFont(new Font("Arial", Font.BOLD, 12));
      // Default starts checked, so applyDefaultColors applies a preset color for the current shape
      // type until the user clears it.
      this.defaultCheckBox.setSelected(true);
      this.defaultCheckBox.setText("Default");
      this.defaultCheckBox.setHorizontalAlignment(2);
      this.defaultCheckBox.addActionListener(new ShapePropertiesDefaultCheckBoxRelay(this));
      this.stylePanel.add(this.defaultCheckBox);
      this.defaultSpacerLabel.setFont(new Font("Arial", Font.BOLD, 12));
      this.defaultSpacerLabel.setHorizontalTextPosition(2);
      this.stylePanel.add(this.defaultSpacerLabel);
      this.textureLabel.setFont(new Font("Arial", Font.BOLD, 12));
      this.textureLabel.setHorizontalAlignment(4);
      this.textureLabel.setText("Texture");
      this.stylePanel.add(this.textureLabel);
      this.stylePanel.add(this.texturePicker);
      this.gradientLabel.setFont(new Font("Arial", Font.BOLD, 12));
      this.gradientLabel.setHorizontalAlignment(4);
      this.gradientLabel.setText("Gradient");
      this.stylePanel.add(this.gradientLabel);
      this.stylePanel.add(this.gradientPicker);
      this.textPanel.setBorder(BorderFactory.createTitledBorder((Border)null, "Text", 0, 0, new Font("Arial", Font.BOLD, 12)));
      this.textPanel.setLayout(new GridLayout(2, 4, 10, 10));
      this.nameLabel.setFont(new Font("Arial", Font.BOLD, 12));
      this.nameLabel.setHorizontalAlignment(4);
      this.nameLabel.setText("Name");
      this.textPanel.add(this.nameLabel);
      this.nameField.setHorizontalAlignment(0);
      this.textPanel.add(this.nameField);
      this.locationLabel.setFont(new Font("Arial", Font.BOLD, 12));
      this.locationLabel.setHorizontalAlignment(4);
      this.locationLabel.setText("Location");
      this.textPanel.add(this.locationLabel);
      // Location offers "Center" as a fourth choice and defaults to index 0, "Center".
      this.locationCombo.setModel(new DefaultComboBoxModel(new String[]{"Center", "Down", "Up", "Hide"}));
      this.locationCombo.addItemListener(new ShapePropertiesLocationComboRelay(this));
      this.textPanel.add(this.locationCombo);
      this.fontSizeLabel.setFont(new Font("Arial", Font.BOLD, 12));
      this.fontSizeLabel.setHorizontalAlignment(4);
      this.fontSizeLabel.setText("Font Size");
      this.textPanel.add(this.fontSizeLabel);
      this.fontSizeField.setHorizontalAlignment(0);
      this.fontSizeField.setText("20");
      this.textPanel.add(this.fontSizeField);
      this.textColorLabel.setFont(new Font("Arial", Font.BOLD, 12));
      this.textColorLabel.setHorizontalAlignment(4);
      this.textColorLabel.setText("Text Color");
      this.textPanel.add(this.textColorLabel);
      this.textColorPanel.setBackground(Color.black);
      this.textColorPanel.setBorder(BorderFactory.createBevelBorder(0));
      this.textColorPanel.setToolTipText("");
      this.textColorPanel.addMouseListener(new ShapePropertiesTextColorPanelRelay(this));
      this.textPanel.add(this.textColorPanel);
      this.borderPanel.setBorder(BorderFactory.createTitledBorder((Border)null, "Border", 0, 0, new Font("Arial", Font.BOLD, 12)));
      this.borderPanel.setLayout(new GridLayout(2, 4, 10, 10));
      this.lineSizeLabel.setFont(new Font("Arial", Font.BOLD, 12));
      this.lineSizeLabel.setHorizontalAlignment(4);
      this.lineSizeLabel.setText("Line Size");
      this.borderPanel.add(this.lineSizeLabel);
      // Line size is limited to 1..5, starting at 1; the value goes into label field 5.
      this.lineSizeSpinner.setModel(new SpinnerNumberModel(1, 1, 5, 1));
      this.borderPanel.add(this.lineSizeSpinner);
      this.dashCheckBox.setFont(new Font("Arial", Font.BOLD, 12));
      this.dashCheckBox.setText("Dash");
      this.borderPanel.add(this.dashCheckBox);
      this.borderSpacerLabel.setFont(new Font("Arial", Font.BOLD, 12));
      this.borderSpacerLabel.setHorizontalAlignment(0);
      this.borderPanel.add(this.borderSpacerLabel);
      this.lineColorLabel.setFont(new Font("Arial", Font.BOLD, 12));
      this.lineColorLabel.setHorizontalAlignment(4);
      this.lineColorLabel.setText("Line Color");
      this.borderPanel.add(this.lineColorLabel);
      this.lineColorPanel.setBackground(Color.black);
      this.lineColorPanel.setBorder(BorderFactory.createBevelBorder(0));
      this.lineColorPanel.setToolTipText("");
      this.lineColorPanel.addMouseListener(new ShapePropertiesLineColorPanelRelay(this));
      this.borderPanel.add(this.lineColorPanel);
      this.borderPanel.add(this.lineFillerLabel);
      this.idPanel.setBorder(BorderFactory.createTitledBorder((Border)null, "", 0, 0, new Font("Arial", Font.BOLD, 12)));
      this.idLabel.setFont(new Font("\u5b8b\u4f53", Font.BOLD, 12));
      this.idLabel.setHorizontalAlignment(4);
      this.idLabel.setText("ID");
      this.idLabel.setPreferredSize(new Dimension(50, 15));
      this.idPanel.add(this.idLabel);
      // The id text starts white; the placement constructor repaints it light grey and setData
      // turns it black.
      this.idField.setForeground(new Color(255, 255, 255));
      this.idField.setPreferredSize(new Dimension(250, 25));
      // Focus and key events on the id field go to their own relay objects.
      this.idField.addFocusListener(new ShapePropertiesFocusRelay(this));
      this.idField.addKeyListener(new ShapePropertiesKeyRelay(this));
      this.idPanel.add(this.idField);
      GroupLayout optionsPanelLayout = new GroupLayout(this.optionsPanel);
      this.optionsPanel.setLayout(optionsPanelLayout);
      // In GroupLayout sizes, -1 is DEFAULT_SIZE, -2 is PREFERRED_SIZE and 32767 is
      // Short.MAX_VALUE. The five panels share one column, and the buttons are right-aligned with
      // a 31-pixel gap and 109 pixels of trailing space.
      optionsPanelLayout.setHorizontalGroup(optionsPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(optionsPanelLayout.createSequentialGroup().addContainerGap().addGroup(optionsPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(optionsPanelLayout.createSequentialGroup().addGroup(optionsPanelLayout.createParallelGroup(Alignment.LEADING).addComponent(this.idPanel, -1, 418, 32767).addComponent(this.positionPanel, -1, 418, 32767).addComponent(this.stylePanel, -2, 418, 32767).addComponent(this.textPanel, -1, 418, 32767).addComponent(this.borderPanel, -1, 418, 32767)).addContainerGap()).addGroup(Alignment.TRAILING, optionsPanelLayout.createSequentialGroup().addComponent(this.cancelButton, -2, 89, -2).addGap(31, 31, 31).addComponent(this.okButton, -2, 89, -2).addGap(109, 109, 109)))));
      // The style panel is fixed at 151 pixels high and the text panel at 85, while the position
      // panel takes any remaining height.
      optionsPanelLayout.setVerticalGroup(optionsPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(Alignment.TRAILING, optionsPanelLayout.createSequentialGroup().addComponent(this.idPanel, -2, 36, 32767).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.positionPanel, -1, -1, 32767).addGap(5, 5, 5).addComponent(this.stylePanel, -2, 151, -2).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.textPanel, -2, 85, -2).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.borderPanel, -2, -1, -2).addPreferredGap(ComponentPlacement.RELATED).addGroup(optionsPanelLayout.createParallelGroup(Alignment.BASELINE).addComponent(this.cancelButton, -2, 25, -2).addComponent(this.okButton, -2, 25, -2)).addGap(16, 16, 16)));
      this.getContentPane().add(this.optionsPanel, "East");
      this.notePanel.setPreferredSize(new Dimension(700, 30));
      this.noteLabel.setHorizontalAlignment(0);
      this.noteLabel.setPreferredSize(new Dimension(700, 20));
      this.notePanel.add(this.noteLabel);
      // "Last" is BorderLayout.PAGE_END, the bottom edge of the dialog.
      this.getContentPane().add(this.notePanel, "Last");
      // pack sizes the window from the preferred sizes set above; resizing is disabled and the
      // minimum is 753x548.
      this.pack();
   }

   /**
    * Chooses the shape color preset and the enabled state of the texture, rotation and color
    * widgets from shapeType, then redraws. It reads the shapeType left by the last commitPreview
    * or setData, and commitPreview then recomputes it from the picker. Presets apply only while
    * Default is checked, so a user-picked color survives once Default is cleared.
    */
   public final void applyDefaultColors() {
      Color defColor;
      // Most branches enable the texture picker, its combo box, the rotation spinner and the color
      // swatch.
      if (this.shapeType == ShapeType.RoundRectangle) {
         if (this.defaultCheckBox.isSelected()) {
            defColor = new Color(106, 156, 77);
            this.shapeColorPanel.setBackground(defColor);
         }

         this.texturePicker.setEnabled(true);
         this.texturePicker.comboBox.setEnabled(true);
         this.rotationSpinner.setEnabled(true);
         this.shapeColorPanel.setEnabled(true);
      } else if (this.shapeType == ShapeType.Rectangle) {
         if (this.defaultCheckBox.isSelected()) {
            defColor = new Color(0, 107, 0);
            this.shapeColorPanel.setBackground(defColor);
         }

         this.texturePicker.setEnabled(true);
         this.texturePicker.comboBox.setEnabled(true);
         this.rotationSpinner.setEnabled(true);
         this.shapeColorPanel.setEnabled(true);
      } else if (this.shapeType == ShapeType.Circle) {
         if (this.defaultCheckBox.isSelected()) {
            defColor = new Color(239, 195, 38);
            this.shapeColorPanel.setBackground(defColor);
         }

         this.texturePicker.setEnabled(true);
         this.texturePicker.comboBox.setEnabled(true);
         this.rotationSpinner.setEnabled(true);
         this.shapeColorPanel.setEnabled(true);
      } else if (this.shapeType == ShapeType.Triangle) {
         if (this.defaultCheckBox.isSelected()) {
            defColor = new Color(46, 61, 208);
            this.shapeColorPanel.setBackground(defColor);
         }

         this.texturePicker.setEnabled(true);
         this.texturePicker.comboBox.setEnabled(true);
         this.rotationSpinner.setEnabled(true);
         this.shapeColorPanel.setEnabled(true);
      } else if (this.shapeType == ShapeType.Rhomboid) {
         if (this.defaultCheckBox.isSelected()) {
            defColor = new Color(188, 35, 157);
            this.shapeColorPanel.setBackground(defColor);
         }

         this.texturePicker.setEnabled(true);
         this.texturePicker.comboBox.setEnabled(true);
         this.rotationSpinner.setEnabled(true);
         this.shapeColorPanel.setEnabled(true);
      } else if (this.shapeType == ShapeType.Rhombus) {
         if (this.defaultCheckBox.isSelected()) {
            defColor = new Color(178, 141, 229);
            this.shapeColorPanel.setBackground(defColor);
         }

         this.texturePicker.setEnabled(true);
         this.texturePicker.comboBox.setEnabled(true);
         this.rotationSpinner.setEnabled(true);
         this.shapeColorPanel.setEnabled(true);
      } else if (this.shapeType == ShapeType.Pentagon) {
         if (this.defaultCheckBox.isSelected()) {
            defColor = new Color(188, 0, 0);
            this.shapeColorPanel.setBackground(defColor);
         }

         this.texturePicker.setEnabled(true);
         this.texturePicker.comboBox.setEnabled(true);
         this.rotationSpinner.setEnabled(true);
         this.shapeColorPanel.setEnabled(true);
      } else if (this.shapeType == ShapeType.Hexagon) {
         if (this.defaultCheckBox.isSelected()) {
            defColor = new Color(67, 137, 180);
            this.shapeColorPanel.setBackground(defColor);
         }

         this.texturePicker.setEnabled(true);
         this.texturePicker.comboBox.setEnabled(true);
         this.rotationSpinner.setEnabled(true);
         this.shapeColorPanel.setEnabled(true);
      } else if (this.shapeType == ShapeType.Octagon) {
         if (this.defaultCheckBox.isSelected()) {
            defColor = new Color(224, 64, 50);
            this.shapeColorPanel.setBackground(defColor);
         }

         this.texturePicker.setEnabled(true);
         this.texturePicker.comboBox.setEnabled(true);
         this.rotationSpinner.setEnabled(true);
         this.shapeColorPanel.setEnabled(true);
      } else if (this.shapeType == ShapeType.Trapezoid) {
         if (this.defaultCheckBox.isSelected()) {
            defColor = new Color(255, 51, 255);
            this.shapeColorPanel.setBackground(defColor);
         }

         this.texturePicker.setEnabled(true);
         this.texturePicker.comboBox.setEnabled(true);
         this.rotationSpinner.setEnabled(true);
         this.shapeColorPanel.setEnabled(true);
      } else if (this.shapeType == ShapeType.Arrow) {
         if (this.defaultCheckBox.isSelected()) {
            defColor = new Color(55, 80, 161);
            this.shapeColorPanel.setBackground(defColor);
         }

         this.texturePicker.setEnabled(true);
         this.texturePicker.comboBox.setEnabled(true);
         this.rotationSpinner.setEnabled(true);
         this.shapeColorPanel.setEnabled(true);
      } else if (this.shapeType == ShapeType.DovetailArrow) {
         if (this.defaultCheckBox.isSelected()) {
            defColor = new Color(138, 131, 191);
            this.shapeColorPanel.setBackground(defColor);
         }
      } else if (this.shapeType == ShapeType.Cylinder) {
         if (this.defaultCheckBox.isSelected()) {
            defColor = new Color(255, 51, 255);
            this.shapeColorPanel.setBackground(defColor);
         }

         this.texturePicker.setEnabled(true);
         this.texturePicker.comboBox.setEnabled(true);
         this.rotationSpinner.setValue(0);
         this.rotationSpinner.setEnabled(false);
         this.shapeColorPanel.setEnabled(true);
      }

      this.commitPreview();
   }

   /**
    * Closes the dialog without setting result, so getData returns null; it is reached from the
    * Cancel button and the Escape binding.
    */
   static void cancelButtonActionPerformed(ShapePropertiesDialog dialog, ActionEvent event) {
      dialog.dispose();
   }

   /**
    * Validates every numeric field, collects one message line for each failure, and either builds
    * result and closes, or shows the messages and keeps the dialog open for correction.
    */
   static void okButtonActionPerformed(ShapePropertiesDialog dialog, ActionEvent event) {
      // confirmed is set on every press, before any check runs.
      dialog.confirmed = true;
      boolean heightValid = new InputValidators().verify(dialog.heightField);
      boolean startValid = new InputValidators().verify(dialog.startField);
      boolean endValid = new InputValidators().verify(dialog.endField);
      boolean nameBlank = InputValidators.isBlank(dialog.nameField);
      // The order check counts only when both positions are valid on their own; otherwise its
      // message is suppressed at the next check.
      boolean ordered = InputValidators.isLessThan(dialog.startField, dialog.endField);
      boolean fontSizeValid = new InputValidators().verify(dialog.fontSizeField);
      String displayName;
      if (nameBlank) {
         displayName = " ";
      } else {
         displayName = dialog.nameField.getText();
      }

      // For example, start "abc" and font "20" with valid end and height produce a single line,
      // "Start Position : should be a positive integer".
      StringBuffer errors = new StringBuffer();
      if (!startValid) {
         errors.append("Start Position : should be a positive integer \n");
      }

      if (!endValid) {
         errors.append("End Position : should be a positive integer \n");
      }

      if (startValid && endValid && !ordered) {
         errors.append("End Position should be greater than Start Position \n");
      }

      if (!fontSizeValid) {
         errors.append("Font Size : should be a positive integer \n");
      }

      if (!heightValid) {
         errors.append("High : should be a positive integer \n");
      }

      // Every check must pass; the name may be blank and is written as a single space.
      if (startValid && heightValid && endValid && ordered && fontSizeValid) {
         int st_x = Integer.parseInt(dialog.startField.getText().trim());
         int end_x = (int)Double.parseDouble(dialog.endField.getText().trim());
         int end_y = (int)Double.parseDouble(dialog.heightField.getText().trim());
         // The shape and gradient are resolved exactly as in commitPreview, so a picker file stem
         // that names no constant throws here too.
         if (dialog.shapePicker.selectedFile.equals("00000_1.jpg")) {
            dialog.shapeType = ShapeType.Rectangle;
         } else {
            String shapeName = dialog.shapePicker.selectedFile;
            if (shapeName.indexOf(".") > 0) {
               shapeName = shapeName.substring(0, shapeName.indexOf("."));
            }

            dialog.shapeType = ShapeType.valueOf(shapeName);
         }

         if (dialog.gradientPicker.selectedFile.equals("00000_1.jpg")) {
            dialog.fillType = GradientOption.Null;
         } else {
            String gradientName = dialog.gradientPicker.selectedFile;
            if (gradientName.indexOf(".") > 0) {
               gradientName = gradientName.substring(0, gradientName.indexOf("."));
            }

            dialog.fillType = GradientOption.valueOf(gradientName);
         }

         int size = (Integer)dialog.lineSizeSpinner.getValue();
         int angle = (Integer)dialog.rotationSpinner.getValue();
         // The label has the same eight-field layout commitPreview writes and setData reads back.
         String label = dialog.startCombo.getSelectedItem() + dialog.separator + dialog.endCombo.getSelectedItem() + dialog.separator + displayName + dialog.separator + dialog.locationCombo.getSelectedItem() + dialog.separator + dialog.fontSizeField.getText().trim() + dialog.separator + size + dialog.separator + dialog.fillType.name().toString() + dialog.separator + dialog.texturePicker.selectedFile;
         String id = dialog.idField.getText();
         // Unlike the preview, this constructor also takes the text and line colors, the dash
         // setting and the raw idField text. The two false flags are passed as constants.
         dialog.result = new CanvasShape(FeatureType.Domain, st_x, end_x, label, dialog.shapeColorPanel.getBackground(), dialog.textColorPanel.getBackground(), dialog.lineColorPanel.getBackground(), dialog.shapeType, end_y, angle, false, false, dialog.dashCheckBox.isSelected(), id);
         // The new shape is marked modified and visible before the dialog closes.
         dialog.result.setModified(true);
         dialog.result.setVisible(true);
         dialog.dispose();
         return;
      }

      // Option type -1 is DEFAULT_OPTION and message type 0 is ERROR_MESSAGE; the dialog stays
      // open with all inputs unchanged.
      JOptionPane.showConfirmDialog(dialog, errors.toString(), "Properties Error", -1, 0, null);
   }

   /**
    * Each of the following change handlers only calls commitPreview, so any parse error it raises
    * surfaces in the event that triggered it.
    */
   static void startComboItemStateChanged(ShapePropertiesDialog dialog, ItemEvent event) {
      dialog.commitPreview();
   }

   static void endFieldInputMethodTextChanged(ShapePropertiesDialog dialog, InputMethodEvent event) {
      dialog.commitPreview();
   }

   static void endComboItemStateChanged(ShapePropertiesDialog dialog, ItemEvent event) {
      dialog.commitPreview();
   }

   static void heightFieldInputMethodTextChanged(ShapePropertiesDialog dialog, InputMethodEvent event) {
      dialog.commitPreview();
   }

   static void rotationSpinnerInputMethodTextChanged(ShapePropertiesDialog dialog, InputMethodEvent event) {
      dialog.commitPreview();
   }

   static void shapeColorPanelMousePressed(ShapePropertiesDialog dialog, MouseEvent event) {
      // A disabled swatch ignores presses; the Default and shape-type logic in applyDefaultColors
      // controls that state.
      if (dialog.shapeColorPanel.isEnabled()) {
         JColorChooser chooser = new JColorChooser();
         chooser.setColor(dialog.shapeColorPanel.getBackground());
         // Opens a modal chooser preset to the current color. The relay is the OK listener and the
         // cancel listener is null, so cancelling only closes the chooser.
         AppSettings.showDialog(JColorChooser.createDialog(dialog, "Color Choose", true, chooser, new ShapeColorChooseRelay(dialog, chooser), null));
      }
   }

   /**
    * Toggling Default re-runs the preset logic, which also rebuilds the preview.
    */
   static void defaultCheckBoxActionPerformed(ShapePropertiesDialog dialog, ActionEvent event) {
      dialog.applyDefaultColors();
   }

   static void locationComboItemStateChanged(ShapePropertiesDialog dialog, ItemEvent event) {
      dialog.commitPreview();
   }

   /**
    * The text and line swatches open a chooser whenever pressed, since nothing here ever disables
    * them.
    */
   static void textColorPanelMousePressed(ShapePropertiesDialog dialog, MouseEvent event) {
      JColorChooser chooser = new JColorChooser();
      chooser.setColor(dialog.textColorPanel.getBackground());
      AppSettings.showDialog(JColorChooser.createDialog(dialog, "Color Choose", true, chooser, new TextColorChooseRelay(dialog, chooser), null));
   }

   /**
    * Works like the text color handler but seeds the chooser from the line color swatch and hands
    * it to its own listener.
    */
   static void lineColorPanelMousePressed(ShapePropertiesDialog dialog, MouseEvent event) {
      JColorChooser chooser = new JColorChooser();
      chooser.setColor(dialog.lineColorPanel.getBackground());
      AppSettings.showDialog(JColorChooser.createDialog(dialog, "Color Choose", true, chooser, new ShapePropertiesColorChooserListener(dialog, chooser), null));
   }
}
