/*
 * Edits one site shape for a diagram. The option controls sit on the right and a live preview sits
 * on the left. Control values go through updatePreview, which builds a single preview CanvasShape
 * and puts it into DiagramPanel.model. okButtonActionPerformed validates the same fields and
 * stores the resulting shape in site, which getData returns. setData loads an existing shape by
 * splitting its label on separator back into seven fields, while shapeType and fillType are shared
 * state recomputed from the pickers' selected names on every preview and on OK.
 */
package gui.bracket;

import gui.AppSettings;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

/**
 * Modal editor whose result is read through getData after the dialog closes. Within this class
 * site is assigned only after OK passes validation, so after Cancel getData returns null.
 */
public final class SiteDialog extends BaseDialog {

    /**
     * Result shape, built by okButtonActionPerformed and returned by getData; setData does not
     * assign it.
     */
    CanvasShape site;
    /**
     * Joins the seven label fields in this order: positions, name, font size, show-position flag,
     * line size, gradient name and texture file. setData splits on it with String.split, which
     * treats it as a regex, and these three characters match literally there. A name that contains
     * this sequence would shift every later field when the label is read back.
     */
    String separator = "#&%";

    /**
     * Starts as Circle to match the shape picker's initial "Circle" selection; updatePreview and
     * OK overwrite it from shapePicker.selectedFile.
     */
    ShapeType shapeType = ShapeType.Circle;
    /**
     * Gradient decoded from gradientPicker; null until the first updatePreview, which both
     * constructors call before returning.
     */
    GradientOption fillType;

    /**
     * Settings loaded from the "gui.ibs.config" bundle; the width constructor reads
     * SiteDialog.whrate from it.
     */
    private ConfigBundle config;

    /**
     * Text the width constructor puts in the ID field; the other constructor stores it without
     * showing it.
     */
    private String initialText = "";

    JButton cancelButton;
    private JLabel textColorLabel;
    /**
     * Each swatch panel's background colour is itself the colour value that updatePreview and OK
     * read.
     */
    JPanel lineColorPanel;
    JPanel shapeColorPanel;
    JPanel textColorPanel;
    /**
     * Each picker exposes a selectedFile name, which updatePreview and OK turn into an enum
     * constant after cutting off any extension.
     */
    ImageSelector gradientPicker;
    ImageSelector shapePicker;
    private JLabel centralXLabel;
    JTextField centralXField;
    private JLabel centralYLabel;
    JTextField centralYField;
    private JLabel widthLabel;
    private JLabel fontSizeLabel;
    JTextField fontSizeField;
    JTextField heightField;
    JCheckBox dashCheckBox;
    JCheckBox defaultCheckBox;
    private JLabel spareLabelA;
    private JLabel borderSpareLabel;
    private JLabel idLabel;
    private JLabel blankLabel;
    private JLabel textureLabel;
    private JLabel shapeColorLabel;
    private JLabel lineColorLabel;
    private JLabel filler1Label;
    private JLabel filler2Label;
    private JLabel spareLabelB;
    private JLabel rotationLabel;
    private JLabel gradientLabel;
    private JLabel lineSizeLabel;
    private JLabel heightLabel;
    private JLabel dashSpacerLabel;
    private JLabel shapeLabel;
    private JLabel messageLabel;
    private JPanel footerPanel;
    private JPanel sitePanel;
    private JPanel idPanel;
    private JPanel stylePanel;
    private JPanel borderPanel;
    private JPanel locationPanel;
    private JPanel textPanel;
    /**
     * Rotation angle in degrees, read with an unboxing cast because JSpinner.getValue returns
     * Object.
     */
    JSpinner rotationSpinner;
    JSpinner lineSizeSpinner;
    JTextField idField;
    private JLabel showPositionLabel;
    private JPanel optionPanel;
    JButton okButton;
    JCheckBox showPositionCheckBox;
    private JLabel positionLabel;
    JTextField positionField;
    private JPanel previewPanel;
    private JLabel nameLabel;
    JTextField nameField;
    ImageSelector texturePicker;
    JTextField widthField;

    /**
     * Builds the dialog with default values. initComponents must run first, because every later
     * step uses the components it creates. Each picker gets this dialog as modelRefresher and its
     * initial selection is assigned before setup receives its icons. updatePreview runs once at
     * the end, so the preview and fillType exist before the dialog is shown.
     */
    public SiteDialog(Frame parent, String title, boolean modal, ImageIcon[] gIcons, ImageIcon[] sIcons, ImageIcon[] eIcons,String initialText) {
        super(parent, title, true);
        this.initialText=initialText;
        setPreferredSize(new Dimension(780, 680));
        config = ConfigBundle.load("gui.ibs.config");

        initComponents();

        setTitle(title);

        // The texture picker starts on "00000_0.jpg", the shape picker on "Circle" and the
        // gradient picker on "Center".
        texturePicker.modelRefresher = this;
        texturePicker.selectedFile = "00000_0.jpg";
        texturePicker.setup(gIcons, "Text");

        shapePicker.modelRefresher = this;
        shapePicker.selectedFile = "Circle";
        shapePicker.setup(sIcons, "ShapeSite");

        gradientPicker.modelRefresher = this;
        gradientPicker.selectedFile = "Center";
        gradientPicker.setup(eIcons, "Gradient");
        
        // Same gold as the Circle preset in applyShapeDefaults, since the shape picker starts on
        // Circle; it replaces the blue set in initComponents.
        Color c = new Color(239, 195, 38);
        shapeColorPanel.setBackground(c);

        messageLabel.setText("Users can drag the element for absolute positioning, resize it and rotate it through the mouse.");
        // First preview; it also sets shapeType and fillType from the pickers' starting names.
        updatePreview();
        positionField.requestFocus();
        // Lets key events reach this window's processEvent even when no key listener is registered
        // on it.
        enableEvents(AWTEvent.KEY_EVENT_MASK);
        
    // key bindings for ESC and ENTER
    javax.swing.JRootPane rootPane = getRootPane(); 
    // WHEN_IN_FOCUSED_WINDOW bindings fire while focus is anywhere inside the dialog, unless the
    // focused component handles the key itself.
    InputMap inputMap; 
    inputMap = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW); 
    inputMap.put(KeyStroke.getKeyStroke("ESCAPE"),"ESCAPE");
    rootPane.getActionMap().put("ESCAPE", new SiteEscapeKeyAction(this, "ESCAPE"));

    inputMap.put(KeyStroke.getKeyStroke("ENTER"),"ENTER"); 
    rootPane.getActionMap().put("ENTER", new SiteEnterKeyAction(this, "ENTER"));
    }
      /**
       * Same setup as the other constructor, plus a starting size: the ID field shows initialText
       * in light grey, and the height is derived from the given width.
       */
      public SiteDialog(Frame parent, String title, boolean modal, ImageIcon[] gIcons, ImageIcon[] sIcons, ImageIcon[] eIcons,int width,String initialText) {
        super(parent, title, true);
        this.initialText=initialText;
        setPreferredSize(new Dimension(780, 680));
        config = ConfigBundle.load("gui.ibs.config");

        initComponents();

        setTitle(title);

        texturePicker.modelRefresher = this;
        texturePicker.selectedFile = "00000_0.jpg";
        texturePicker.setup(gIcons, "Text");

        shapePicker.modelRefresher = this;
        shapePicker.selectedFile = "Circle";
        shapePicker.setup(sIcons, "ShapeSite");

        gradientPicker.modelRefresher = this;
        gradientPicker.selectedFile = "Center";
        gradientPicker.setup(eIcons, "Gradient");
        
        // Shown in light grey; setData later turns the text black when it loads a stored name.
        idField.setText(this.initialText);
        Color test = new Color(204,204,204);
        idField.setForeground(test);
        // height = round(width × SiteDialog.whrate); for example, width 40 with a rate of 0.75
        // gives 30. The config value must parse as a number or the constructor throws.
        int height=(int)Math.round(width*Double.valueOf(config.get("SiteDialog.whrate")));
        // These values replace the "20" defaults from initComponents before updatePreview reads
        // them.
        heightField.setText(String.valueOf(height));
        widthField.setText(String.valueOf(width));
        
        Color c = new Color(239, 195, 38);
        shapeColorPanel.setBackground(c);

        messageLabel.setText("Users can drag the element for absolute positioning, resize it and rotate it through the mouse.");
        updatePreview();
        positionField.requestFocus();
        enableEvents(AWTEvent.KEY_EVENT_MASK);
        
    // key bindings for ESC and ENTER
    javax.swing.JRootPane rootPane = getRootPane(); 
    InputMap inputMap; 
    inputMap = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW); 
    inputMap.put(KeyStroke.getKeyStroke("ESCAPE"),"ESCAPE");
    rootPane.getActionMap().put("ESCAPE", new SiteEscapeKeyAction(this, "ESCAPE"));

    inputMap.put(KeyStroke.getKeyStroke("ENTER"),"ENTER"); 
    rootPane.getActionMap().put("ENTER", new SiteEnterKeyAction(this, "ENTER"));
    }

    /**
     * Returns the shape from the last successful OK, or null if OK never passed validation in this
     * instance.
     */
    @Override
    public CanvasShape getData() {
        return site;
    }

    public void checkTextureName() {
        if (!texturePicker.selectedFile.equals("00000_0.jpg")
                && !texturePicker.selectedFile.equals("00001.jpg")
                && !texturePicker.selectedFile.equals("00001_d.jpg")
                && !texturePicker.selectedFile.equals("00002.jpg")
                && !texturePicker.selectedFile.equals("00002_d.jpg")
                && !texturePicker.selectedFile.equals("00003.jpg")
                && !texturePicker.selectedFile.equals("00003_d.jpg")
                && !texturePicker.selectedFile.equals("00004.jpg")
                && !texturePicker.selectedFile.equals("00004_d.jpg")
                && !texturePicker.selectedFile.equals("00005.jpg")
                && !texturePicker.selectedFile.equals("00005_d.jpg")
                && !texturePicker.selectedFile.equals("00006.jpg")
                && !texturePicker.selectedFile.equals("00006_d.jpg")) {
        }
    }

    /**
     * Loads an existing shape into the controls. Label parts 0 to 6 fill positions, name, font
     * size, Show Position, line size, gradient and texture. The shape's getters supply the rest:
     * border colour to the shape swatch, fill colour to the text swatch, shadow colour to the line
     * swatch, start X/Y to the central fields, end X/Y to width and height, thickness to rotation,
     * and selected to Dash. A label with fewer than seven parts throws
     * ArrayIndexOutOfBoundsException, and split also drops trailing empty parts.
     */
    @Override
    public void setData(CanvasShape sh) {
        // Cleared first, so that applyShapeDefaults keeps the loaded shape colour while the box
        // stays unticked, instead of swapping in a preset.
        defaultCheckBox.setSelected(false);

        // For example, "3;7#&%A#&%11#&%true#&%2#&%Center#&%00000_0.jpg" gives parts[0] "3;7",
        // parts[3] "true", parts[4] "2" and parts[6] "00000_0.jpg".
        String[] parts = sh.getLabel().split(separator);
        positionField.setText(parts[0]);
        nameField.setText(parts[1]);
        fontSizeField.setText(parts[2]);
        // Boolean.valueOf returns true only for "true" in any letter case; any other text unticks
        // the box.
        showPositionCheckBox.setSelected(Boolean.valueOf(parts[3]));
        dashCheckBox.setSelected(sh.selected);
        shapeColorPanel.setBackground(sh.getBorderColor());
        textColorPanel.setBackground(sh.getFillColor());
        lineColorPanel.setBackground(sh.getShadowColor());
        centralXField.setText(String.valueOf((int) sh.getExactStartX()));
        centralYField.setText(String.valueOf((int) sh.getExactStartY()));
        widthField.setText(String.valueOf((int) sh.getExactEndX()));
        heightField.setText(String.valueOf((int) sh.getExactEndY()));
        rotationSpinner.setValue((int) sh.getThickness());
        // parts[4] must parse as an integer, or NumberFormatException is thrown.
        lineSizeSpinner.setValue(Integer.valueOf(parts[4]));

        this.shapeType = sh.getKind();
        // parts[5] must exactly match a GradientOption constant name, or valueOf throws
        // IllegalArgumentException.
        fillType = GradientOption.valueOf(parts[5]);

        // Each picker's selectedFile is assigned before its syncSelection call, so the picker
        // shows the loaded shape, gradient and texture.
        shapePicker.selectedFile = sh.getKind().name().toString();
        shapePicker.syncSelection();

        gradientPicker.selectedFile = parts[5];
        gradientPicker.syncSelection();

        texturePicker.selectedFile = parts[6];
        texturePicker.syncSelection();
        // The ID field is overwritten and shown in black only when the shape's name is non-null
        // and not blank; otherwise it keeps its current text and colour.
        if(!(sh.name==null||sh.name.trim().equals("")||sh.name.trim()==null))
        {
        idField.setText(sh.name);
        idField.setForeground(Color.BLACK);
        }
        // Rebuilds the preview from the loaded values, which also recomputes shapeType and
        // fillType from the pickers.
        updatePreview();
    }

    /**
     * Rebuilds the preview from the current control values without validating them. Unparseable
     * width, height or central X/Y text throws NumberFormatException, and an unknown picker name
     * makes valueOf throw IllegalArgumentException, so the caller of the refresh receives that
     * exception.
     */
    public void updatePreview() {
        List<CanvasShape> data = new LinkedList<>();
        CanvasShape opt;

        String positions = positionField.getText().trim();
        // Empty positions fall back to "10" and an empty name to "test", but only for the preview,
        // so it can draw before those fields are filled.
        if (positions.equals("")) {
            positions = "10";
        }

        String name = nameField.getText();
        if (name.equals("") || name.equals(null)) {
            name = "test";
        }

        // Width and height go through Double.parseDouble and are truncated, so "20.9" previews as
        // 20, whereas OK uses Integer.parseInt.
        int width = (int) Double.parseDouble(widthField.getText().trim());
        int height = (int) Double.parseDouble(heightField.getText().trim());
        int rotation = (int) rotationSpinner.getValue();
        int lineSize = (int) lineSizeSpinner.getValue();

        // The name "00000_1.jpg" maps straight to Rectangle. Any other name loses its extension
        // and must match a ShapeType constant, e.g. "Triangle.png" becomes Triangle. The check
        // indexOf(".") > 0 leaves a name that starts with a dot unchanged.
        if (shapePicker.selectedFile.equals("00000_1.jpg")) {
            shapeType = ShapeType.Rectangle;
        } else {
            String shape = shapePicker.selectedFile;
            if (shape.indexOf(".") > 0) {
                shape = shape.substring(0, shape.indexOf("."));
            }
            shapeType = ShapeType.valueOf(shape);
        }

        // Same decoding for the gradient: "00000_1.jpg" means GradientOption.Null; otherwise the
        // name without its extension must be a GradientOption constant.
        if (gradientPicker.selectedFile.equals("00000_1.jpg")) {
            fillType = GradientOption.Null;
        } else {
            String fill = gradientPicker.selectedFile;
            if (fill.indexOf(".") > 0) {
                fill = fill.substring(0, fill.indexOf("."));
            }
            fillType = GradientOption.valueOf(fill);
        }

        // Builds the label in the order setData reads it back. Positions "3;7", name "A", font
        // "11", Show Position unticked, line size 2, gradient Center and texture "00000_0.jpg"
        // give "3;7#&%A#&%11#&%false#&%2#&%Center#&%00000_0.jpg".
        String label = positions + separator + name + separator
                + fontSizeField.getText().trim() + separator + showPositionCheckBox.isSelected() + separator
                + lineSize + separator + fillType.name().toString() + separator + texturePicker.selectedFile;

        // The preview uses central X exactly as typed, without OK's midpoint rule for 0, and
        // passes the fixed id "id".
        opt = new CanvasShape(FeatureType.Site, Integer.parseInt(centralXField.getText().trim()),
                Integer.parseInt(centralYField.getText().trim()), label, textColorPanel.getBackground(), shapeType, width, height, rotation,
                shapeColorPanel.getBackground(), lineColorPanel.getBackground(), dashCheckBox.isSelected(),"id");
        data.add(opt);
        // DiagramPanel.model is reached through the class, so this one-element list replaces the
        // whole shape list of that shared model before the panel repaints.
        DiagramPanel.model.setShapes(data);
        previewPanel.repaint();
    }

    // Builds and lays out the dialog's components.
    private void initComponents() {

        spareLabelA = new JLabel();
        spareLabelB = new JLabel();
        previewPanel = new DiagramPanel();
        optionPanel = new JPanel();
        sitePanel = new JPanel();
        positionLabel = new JLabel();
        positionField = new JTextField();
        showPositionLabel = new JLabel();
        showPositionCheckBox = new JCheckBox();
        textPanel = new JPanel();
        nameLabel = new JLabel();
        nameField = new JTextField();
        fontSizeLabel = new JLabel();
        fontSizeField = new JTextField();
        textColorLabel = new JLabel();
        textColorPanel = new JPanel();
        filler1Label = new JLabel();
        filler2Label = new JLabel();
        locationPanel = new JPanel();
        centralXLabel = new JLabel();
        centralXField = new JTextField();
        centralYLabel = new JLabel();
        centralYField = new JTextField();
        stylePanel = new JPanel();
        shapeLabel = new JLabel();
        shapePicker = new ImageSelector();
        rotationLabel = new JLabel();
        rotationSpinner = new JSpinner();
        shapeColorLabel = new JLabel();
        shapeColorPanel = new JPanel();
        defaultCheckBox = new JCheckBox();
        blankLabel = new JLabel();
        textureLabel = new JLabel();
        texturePicker = new ImageSelector();
        gradientLabel = new JLabel();
        gradientPicker = new ImageSelector();
        widthLabel = new JLabel();
        widthField = new JTextField();
        heightLabel = new JLabel();
        heightField = new JTextField();
        borderPanel = new JPanel();
        lineSizeLabel = new JLabel();
        lineSizeSpinner = new JSpinner();
        dashCheckBox = new JCheckBox();
        dashSpacerLabel = new JLabel();
        lineColorLabel = new JLabel();
        lineColorPanel = new JPanel();
        borderSpareLabel = new JLabel();
        cancelButton = new JButton();
        okButton = new JButton();
        idPanel = new JPanel();
        idLabel = new JLabel();
        idField = new JTextField();
        footerPanel = new JPanel();
        messageLabel = new JLabel();

        spareLabelA.setText("jLabel1");

        spareLabelB.setText("jLabel4");

        // Closing the window disposes it without passing through OK, so site keeps whatever value
        // it had.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new Dimension(700, 320));
        // This preferred size replaces the 780×680 the constructors set just before calling
        // initComponents, and pack below sizes the window from it.
        setPreferredSize(new Dimension(900, 700));
        setResizable(false);

        previewPanel.setBorder(BorderFactory.createTitledBorder(null, "Preview", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 14)));
        previewPanel.setMinimumSize(new Dimension(280, 440));
        previewPanel.setPreferredSize(new Dimension(480, 440));
        previewPanel.setLayout(new BorderLayout());
        // The preview panel takes the centre of the BorderLayout; the options go east and the
        // message footer goes at the bottom.
        getContentPane().add(previewPanel, BorderLayout.CENTER);

        optionPanel.setBorder(BorderFactory.createTitledBorder(null, "Option", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 14)));
        optionPanel.setMinimumSize(new Dimension(450, 440));
        optionPanel.setPreferredSize(new Dimension(600, 440));

        // Positions are typed as semicolon-separated integers, which OK splits with
        // StringTokenizer.
        sitePanel.setBorder(BorderFactory.createTitledBorder(null, "Site (delimited with semicolons)", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 12)));
        // A 1×4 grid holds the label, the field, a second label and the checkbox in one row;
        // GridLayout fills cells in add order.
        sitePanel.setLayout(new GridLayout(1, 4, 10, 10));

        positionLabel.setFont(new Font("Arial", Font.BOLD, 12));
        positionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        positionLabel.setText("Position(s)");
        sitePanel.add(positionLabel);

        positionField.setHorizontalAlignment(SwingConstants.CENTER);
        positionField.addFocusListener(new SitePositionFocusLostAdapter(this));
        sitePanel.add(positionField);

        showPositionLabel.setFont(new Font("Arial", Font.BOLD, 12));
        showPositionLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        showPositionLabel.setText("Show Position");
        showPositionLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        sitePanel.add(showPositionLabel);

        showPositionCheckBox.addChangeListener(new OwnerChangeListener(this));
        sitePanel.add(showPositionCheckBox);

        textPanel.setBorder(BorderFactory.createTitledBorder(null, "Text", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 12)));
        textPanel.setMaximumSize(new Dimension(426, 426));
        textPanel.setPreferredSize(new Dimension(404, 59));
        // The 2×4 grid is filled row by row; the two filler labels pad the last two cells after
        // the text colour swatch.
        textPanel.setLayout(new GridLayout(2, 4, 10, 10));

        nameLabel.setFont(new Font("Arial", Font.BOLD, 12));
        nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        nameLabel.setText("Name");
        textPanel.add(nameLabel);

        nameField.setHorizontalAlignment(SwingConstants.CENTER);
        nameField.addFocusListener(new SiteNameFocusLostAdapter(this));
        textPanel.add(nameField);

        fontSizeLabel.setFont(new Font("Arial", Font.BOLD, 12));
        fontSizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        fontSizeLabel.setText("Font Size");
        textPanel.add(fontSizeLabel);

        fontSizeField.setHorizontalAlignment(SwingConstants.CENTER);
        fontSizeField.setText("11");
        fontSizeField.setToolTipText("");
        textPanel.add(fontSizeField);

        textColorLabel.setFont(new Font("Arial", Font.BOLD, 12));
        textColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        textColorLabel.setText("Text Color");
        textPanel.add(textColorLabel);

        // Text colour starts black; it becomes the shape's fill colour in both the preview and OK.
        textColorPanel.setBackground(Color.black);
        textColorPanel.setBorder(BorderFactory.createBevelBorder(0));
        textColorPanel.addMouseListener(new SiteTextColorPressAdapter(this));
        textPanel.add(textColorPanel);
        textPanel.add(filler1Label);
        textPanel.add(filler2Label);

        locationPanel.setBorder(BorderFactory.createTitledBorder(null, "Location", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 12)));
        locationPanel.setPreferredSize(new Dimension(404, 59));
        locationPanel.setLayout(new GridLayout(1, 4, 10, 10));

        centralXLabel.setFont(new Font("Arial", Font.BOLD, 12));
        centralXLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        centralXLabel.setText("Central X");
        locationPanel.add(centralXLabel);

        centralXField.setHorizontalAlignment(SwingConstants.CENTER);
        // Central X defaults to 0, which OK turns into the midpoint between the first and last
        // position.
        centralXField.setText("0");
        locationPanel.add(centralXField);

        centralYLabel.setFont(new Font("Arial", Font.BOLD, 12));
        centralYLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        centralYLabel.setText("Central Y");
        locationPanel.add(centralYLabel);

        centralYField.setHorizontalAlignment(SwingConstants.CENTER);
        // Central Y defaults to 50 and is used as typed by both the preview and OK.
        centralYField.setText("50");
        locationPanel.add(centralYField);

        stylePanel.setBorder(BorderFactory.createTitledBorder(null, "Style", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 12)));
        // The 4×4 grid receives exactly sixteen components in row order: shape, rotation, shape
        // colour with Default, texture, gradient, width and height.
        stylePanel.setLayout(new GridLayout(4, 4, 10, 10));

        shapeLabel.setFont(new Font("Arial", Font.BOLD, 12));
        shapeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        shapeLabel.setText("Shape");
        shapeLabel.setOpaque(true);
        shapeLabel.setPreferredSize(null);
        stylePanel.add(shapeLabel);
        stylePanel.add(shapePicker);

        rotationLabel.setFont(new Font("Arial", Font.BOLD, 12));
        rotationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        rotationLabel.setText("Rotation Angle");
        rotationLabel.setOpaque(true);
        rotationLabel.setPreferredSize(null);
        stylePanel.add(rotationLabel);

        // Rotation runs from -360 to 360 in steps of 1, starting at 0.
        rotationSpinner.setModel(new SpinnerNumberModel(0, -360, 360, 1));
        rotationSpinner.setToolTipText("rotation angle");
        rotationSpinner.setMinimumSize(new Dimension(41, 10));
        stylePanel.add(rotationSpinner);

        shapeColorLabel.setFont(new Font("Arial", Font.BOLD, 12));
        shapeColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        shapeColorLabel.setText("Shape Color");
        shapeColorLabel.setOpaque(true);
        shapeColorLabel.setPreferredSize(null);
        stylePanel.add(shapeColorLabel);

        shapeColorPanel.setBackground(Color.blue);
        shapeColorPanel.setBorder(BorderFactory.createBevelBorder(0));
        shapeColorPanel.setToolTipText("");
        shapeColorPanel.setPreferredSize(null);
        shapeColorPanel.addMouseListener(new SiteShapeColorPressAdapter(this));
        stylePanel.add(shapeColorPanel);

        defaultCheckBox.setFont(new Font("Arial", Font.BOLD, 12));
        // Default starts ticked, so a call to applyShapeDefaults replaces the shape colour with
        // the preset of the current shape.
        defaultCheckBox.setSelected(true);
        defaultCheckBox.setText("Default");
        defaultCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
        defaultCheckBox.addActionListener(new DefaultActionListener(this));
        stylePanel.add(defaultCheckBox);

        blankLabel.setFont(new Font("Arial", Font.BOLD, 12));
        blankLabel.setOpaque(true);
        stylePanel.add(blankLabel);

        textureLabel.setFont(new Font("Arial", Font.BOLD, 12));
        textureLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        textureLabel.setText("Texture");
        textureLabel.setOpaque(true);
        textureLabel.setPreferredSize(null);
        stylePanel.add(textureLabel);
        stylePanel.add(texturePicker);

        gradientLabel.setFont(new Font("Arial", Font.BOLD, 12));
        gradientLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        gradientLabel.setText("Gradient");
        gradientLabel.setOpaque(true);
        gradientLabel.setPreferredSize(null);
        stylePanel.add(gradientLabel);
        stylePanel.add(gradientPicker);

        widthLabel.setFont(new Font("Arial", Font.BOLD, 12));
        widthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        widthLabel.setText("Width");
        widthLabel.setToolTipText("");
        stylePanel.add(widthLabel);

        widthField.setHorizontalAlignment(SwingConstants.CENTER);
        widthField.setText("20");
        stylePanel.add(widthField);

        heightLabel.setFont(new Font("Arial", Font.BOLD, 12));
        heightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        heightLabel.setText("Height");
        stylePanel.add(heightLabel);

        heightField.setHorizontalAlignment(SwingConstants.CENTER);
        heightField.setText("20");
        heightField.setToolTipText("");
        stylePanel.add(heightField);

        borderPanel.setBorder(BorderFactory.createTitledBorder(null, "Border", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 12)));
        borderPanel.setPreferredSize(new Dimension(404, 59));
        // The 2×4 grid receives seven components, so the last cell stays empty.
        borderPanel.setLayout(new GridLayout(2, 4, 10, 10));

        lineSizeLabel.setFont(new Font("Arial", Font.BOLD, 12));
        lineSizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        lineSizeLabel.setText("Line Size");
        lineSizeLabel.setOpaque(true);
        lineSizeLabel.setPreferredSize(null);
        borderPanel.add(lineSizeLabel);

        // Line size runs from 1 to 5, starting at 1; its value becomes label field 4.
        lineSizeSpinner.setModel(new SpinnerNumberModel(1, 1, 5, 1));
        borderPanel.add(lineSizeSpinner);

        dashCheckBox.setFont(new Font("Arial", Font.BOLD, 12));
        dashCheckBox.setText("Dash");
        dashCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
        borderPanel.add(dashCheckBox);

        dashSpacerLabel.setFont(new Font("Arial", Font.BOLD, 12));
        dashSpacerLabel.setHorizontalAlignment(SwingConstants.CENTER);
        borderPanel.add(dashSpacerLabel);

        lineColorLabel.setFont(new Font("Arial", Font.BOLD, 12));
        lineColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        lineColorLabel.setText("Line Color");
        lineColorLabel.setOpaque(true);
        lineColorLabel.setPreferredSize(null);
        borderPanel.add(lineColorLabel);

        lineColorPanel.setBackground(Color.black);
        lineColorPanel.setBorder(BorderFactory.createBevelBorder(0));
        lineColorPanel.setToolTipText("");
        lineColorPanel.setPreferredSize(null);
        lineColorPanel.addMouseListener(new LineColorMouseListener(this));
        borderPanel.add(lineColorPanel);
        borderPanel.add(borderSpareLabel);

        cancelButton.setFont(new Font("Arial", Font.BOLD, 12));
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new CancelActionListener(this));

        okButton.setFont(new Font("Arial", Font.BOLD, 12));
        okButton.setText("OK");
        okButton.addActionListener(new OkActionListener(this));

        idPanel.setBorder(BorderFactory.createTitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 12)));

        idLabel.setFont(new Font("\u5b8b\u4f53", Font.BOLD, 12));
        idLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        idLabel.setText("ID");
        idLabel.setPreferredSize(new Dimension(50, 15));
        idPanel.add(idLabel);

        // ID text starts white; the width constructor switches it to light grey for initialText,
        // and setData switches it to black for a stored name.
        idField.setForeground(new Color(255, 255, 255));
        idField.setPreferredSize(new Dimension(250, 25));
        idField.addFocusListener(new IdFocusListener(this)
        );
        idField.addKeyListener(new IdKeyListener(this)
        );
        idPanel.add(idField);

        // Horizontally, every panel stretches to the option panel's width, and Cancel and OK sit
        // on one row at fixed 89-pixel widths behind a 169-pixel gap.
        GroupLayout optionPanelLayout = new GroupLayout(optionPanel);
        optionPanel.setLayout(optionPanelLayout);
        optionPanelLayout.setHorizontalGroup(optionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)

                .addGroup(GroupLayout.Alignment.TRAILING, optionPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(optionPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(idPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(GroupLayout.Alignment.LEADING, optionPanelLayout.createSequentialGroup()
                .addGap(169, 169, 169)
                .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
                .addGap(43, 43, 43)
                .addComponent(okButton, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
                .addComponent(stylePanel, GroupLayout.DEFAULT_SIZE, 566, Short.MAX_VALUE)
                .addComponent(locationPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(textPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(sitePanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(borderPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())

        );
        // Vertically, the panels stack as ID, site, text, location, style and border, with the
        // buttons aligned on a shared baseline at the bottom.
        optionPanelLayout.setVerticalGroup(optionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)

                .addGroup(GroupLayout.Alignment.TRAILING, optionPanelLayout.createSequentialGroup()
                .addComponent(idPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 24, Short.MAX_VALUE)
                .addComponent(sitePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(textPanel, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(locationPanel, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(stylePanel, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(borderPanel, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(optionPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addComponent(okButton, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())

        );

        getContentPane().add(optionPanel, BorderLayout.EAST);

        footerPanel.setPreferredSize(new Dimension(700, 30));

        messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        messageLabel.setPreferredSize(new Dimension(700, 20));
        footerPanel.add(messageLabel);

        getContentPane().add(footerPanel, BorderLayout.PAGE_END);

        // Sizes the window from the preferred size set above, since the dialog is not resizable
        // afterwards.
        pack();
    }

	// Applies the default colour and enables the controls for the selected shape.
	public void applyShapeDefaults() {
		// Reads the shapeType field as last set by updatePreview or setData. Each branch applies
		// its preset colour only while Default is ticked. Cylinder is the only shape that resets
		// rotation to 0 and disables the spinner. Every other branch re-enables the spinner except
		// DovetailArrow, which changes only the colour.
		if (shapeType == ShapeType.RoundRectangle) {
			if (defaultCheckBox.isSelected()) {
				Color c = new Color(106, 156, 77);
				shapeColorPanel.setBackground(c);
			}
			texturePicker.setEnabled(true);
			texturePicker.comboBox.setEnabled(true);
			rotationSpinner.setEnabled(true);
			shapeColorPanel.setEnabled(true);
		} else if (shapeType == ShapeType.Rectangle) {
			if (defaultCheckBox.isSelected()) {
				Color c = new Color(0, 107, 0);
				shapeColorPanel.setBackground(c);
			}
			texturePicker.setEnabled(true);
			texturePicker.comboBox.setEnabled(true);
			rotationSpinner.setEnabled(true);
			shapeColorPanel.setEnabled(true);
		} else if (shapeType == ShapeType.Circle) {
			// This gold is also the shape colour both constructors start with, matching the
			// initial Circle selection.
			if (defaultCheckBox.isSelected()) {
				Color c = new Color(239, 195, 38);
				shapeColorPanel.setBackground(c);
			}
			texturePicker.setEnabled(true);
			texturePicker.comboBox.setEnabled(true);
			rotationSpinner.setEnabled(true);
			shapeColorPanel.setEnabled(true);
		} else if (shapeType == ShapeType.Triangle) {
			if (defaultCheckBox.isSelected()) {
				Color c = new Color(46, 61, 208);
				shapeColorPanel.setBackground(c);
			}
			texturePicker.setEnabled(true);
			texturePicker.comboBox.setEnabled(true);
			rotationSpinner.setEnabled(true);
			shapeColorPanel.setEnabled(true);
		} else if (shapeType == ShapeType.Rhomboid) {
			if (defaultCheckBox.isSelected()) {
				Color c = new Color(188, 35, 157);
				shapeColorPanel.setBackground(c);
			}
			texturePicker.setEnabled(true);
			texturePicker.comboBox.setEnabled(true);
			rotationSpinner.setEnabled(true);
			shapeColorPanel.setEnabled(true);
		} else if (shapeType == ShapeType.Rhombus) {
			if (defaultCheckBox.isSelected()) {
				Color c = new Color(178, 141, 229);
				shapeColorPanel.setBackground(c);
			}
			texturePicker.setEnabled(true);
			texturePicker.comboBox.setEnabled(true);
			rotationSpinner.setEnabled(true);
		} else if (shapeType == ShapeType.Pentagon) {
			if (defaultCheckBox.isSelected()) {
				Color c = new Color(188, 0, 0);
				shapeColorPanel.setBackground(c);
			}
			texturePicker.setEnabled(true);
			texturePicker.comboBox.setEnabled(true);
			rotationSpinner.setEnabled(true);
			shapeColorPanel.setEnabled(true);
		} else if (shapeType == ShapeType.Hexagon) {
			if (defaultCheckBox.isSelected()) {
				Color c = new Color(67, 137, 180);
				shapeColorPanel.setBackground(c);
			}
			texturePicker.setEnabled(true);
			texturePicker.comboBox.setEnabled(true);
			rotationSpinner.setEnabled(true);
			shapeColorPanel.setEnabled(true);
		} else if (shapeType == ShapeType.Octagon) {
			if (defaultCheckBox.isSelected()) {
				Color c = new Color(224, 64, 50);
				shapeColorPanel.setBackground(c);
			}
			texturePicker.setEnabled(true);
			texturePicker.comboBox.setEnabled(true);
			rotationSpinner.setEnabled(true);
			shapeColorPanel.setEnabled(true);
		} else if (shapeType == ShapeType.Trapezoid) {
			if (defaultCheckBox.isSelected()) {
				Color c = new Color(255, 51, 255);
				shapeColorPanel.setBackground(c);
			}
			texturePicker.setEnabled(true);
			texturePicker.comboBox.setEnabled(true);
			rotationSpinner.setEnabled(true);
			shapeColorPanel.setEnabled(true);
		} else if (shapeType == ShapeType.Arrow) {
			if (defaultCheckBox.isSelected()) {
				Color c = new Color(55, 80, 161);
				shapeColorPanel.setBackground(c);
			}
			texturePicker.setEnabled(true);
			texturePicker.comboBox.setEnabled(true);
			rotationSpinner.setEnabled(true);
			shapeColorPanel.setEnabled(true);
		} else if (shapeType == ShapeType.DovetailArrow) {
			if (defaultCheckBox.isSelected()) {
				Color c = new Color(138, 131, 191);
				shapeColorPanel.setBackground(c);
			}
		} else if (shapeType == ShapeType.Cylinder) {
			if (defaultCheckBox.isSelected()) {
				Color c = new Color(255, 51, 255);
				shapeColorPanel.setBackground(c);
			}
			texturePicker.setEnabled(true);
			texturePicker.comboBox.setEnabled(true);
			// The value is reset before the spinner is disabled, so both the preview and OK read a
			// rotation of 0 for a cylinder.
			rotationSpinner.setValue(0);
			rotationSpinner.setEnabled(false);
			shapeColorPanel.setEnabled(true);
		}
		// Refreshes the preview so the new colour and control states show; this also recomputes
		// shapeType from the shape picker.
		updatePreview();
	}

    /**
     * Leaving the positions field refreshes the preview with its current text, using the "10"
     * fallback when it is empty.
     */
    void positionFieldFocusLost(FocusEvent evt) {
        updatePreview();
    }

    void showPositionCheckBoxStateChanged(ChangeEvent evt) {
        updatePreview();
    }

    void nameFieldFocusLost(FocusEvent evt) {
        updatePreview();
    }

    /**
     * Opens a modal colour chooser seeded with the swatch's current colour. The OK listener
     * receives the chooser to read the pick, and a null cancel listener leaves the colour
     * unchanged on Cancel.
     */
    void textColorPanelMousePressed(MouseEvent evt) {
        JColorChooser chooser = new JColorChooser();
        chooser.setColor(textColorPanel.getBackground());
        AppSettings.show(JColorChooser.createDialog(this, "Color Choose", true, chooser,
                new TextColorOkListener(this, chooser), null));
    }

    /**
     * Same chooser flow for the shape colour swatch, seeded with its current background.
     */
    void shapeColorPanelMousePressed(MouseEvent evt) {
        JColorChooser chooser = new JColorChooser();
        chooser.setColor(shapeColorPanel.getBackground());
        AppSettings.show(JColorChooser.createDialog(this, "Color Choose", true, chooser,
                new ShapeColorOkListener(this, chooser), null));
    }

    /**
     * Ticking Default reapplies the preset for the current shape; unticking keeps the colour but
     * still refreshes the control states and the preview.
     */
    void defaultCheckBoxActionPerformed(ActionEvent evt) {
        applyShapeDefaults();
    }

    /**
     * Same chooser flow for the border line colour swatch.
     */
    void lineColorPanelMousePressed(MouseEvent evt) {
        JColorChooser chooser = new JColorChooser();
        chooser.setColor(lineColorPanel.getBackground());
        AppSettings.show(JColorChooser.createDialog(this, "Color Choose", true, chooser,
                new LineColorOkListener(this, chooser), null));
    }

    /**
     * Closes without assigning site, so getData returns whatever site already held, which is null
     * for a dialog that never passed OK.
     */
    void cancelButtonActionPerformed(ActionEvent evt) {
        dispose();
    }

    /**
     * Validates every field and collects all failures into one message. On success it decodes the
     * pickers, builds the label, resolves central X, stores the new shape in site, marks it
     * modified and visible, and closes. On any failure it shows the errors and leaves the dialog
     * open for correction.
     */
    void okButtonActionPerformed(ActionEvent evt) {
        confirmed = true;
        // Positions must be positive integers separated by semicolons, central X and Y may be any
        // integer, and font size, width and height go through InputValidators.verify.
        boolean positionsValid = InputValidators.isPositiveIntegerList(positionField);
        boolean centralXValid = InputValidators.isInteger(centralXField);
        boolean centralYValid = InputValidators.isInteger(centralYField);
        boolean fontSizeValid = new InputValidators().verify(fontSizeField);
        boolean widthValid = new InputValidators().verify(widthField);
        boolean heightValid = new InputValidators().verify(heightField);
        // Each message ends with a line break, so a single error dialog can list every failing
        // field.
        StringBuffer errors = new StringBuffer();
        nameField.getText().trim().equals("");
        if (!positionsValid) {
            errors.append("Position : should be one or more positive integers delimited with semicolons \n");
        }
        if (!centralXValid) {
            errors.append("Delta X : should be a integer \n");
        }
        if (!centralYValid) {
            errors.append("Delta Y : should be a integer \n");
        }
        if (!fontSizeValid) {
            errors.append("Font Size : should be a positive integer \n");
        }
        if (!widthValid) {
            errors.append("Wide  : should be a positive integer \n");
        }
        if (!heightValid) {
            errors.append("High  : should be a positive integer \n");
        }
        if (positionsValid && centralXValid && centralYValid && fontSizeValid && widthValid && heightValid) {
            // Same picker decoding as updatePreview, repeated so site reflects the selections at
            // the moment OK is pressed.
            if (shapePicker.selectedFile.equals("00000_1.jpg")) {
                shapeType = ShapeType.Rectangle;
            } else {
                String shape = shapePicker.selectedFile;
                if (shape.indexOf(".") > 0) {
                    shape = shape.substring(0, shape.indexOf("."));
                }
                shapeType = ShapeType.valueOf(shape);
            }

            if (gradientPicker.selectedFile.equals("00000_1.jpg")) {
                fillType = GradientOption.Null;
            } else {
                String fill = gradientPicker.selectedFile;
                if (fill.indexOf(".") > 0) {
                    fill = fill.substring(0, fill.indexOf("."));
                }
                fillType = GradientOption.valueOf(fill);
            }

            // Integer.parseInt assumes InputValidators.verify rejected anything that is not an
            // integer. Text that passes verify but holds a decimal would throw here.
            int width = Integer.parseInt(widthField.getText().trim());
            int height = Integer.parseInt(heightField.getText().trim());
            int rotation = (int) rotationSpinner.getValue();
            int lineSize = (int) lineSizeSpinner.getValue();

            // Unlike the preview, the name is used untrimmed and without the "test" fallback.
            String label = positionField.getText().trim() + separator + nameField.getText() + separator
                    + fontSizeField.getText().trim() + separator + showPositionCheckBox.isSelected() + separator
                    + lineSize + separator + fillType.name().toString() + separator + texturePicker.selectedFile;

            String positions = positionField.getText().trim();
            // StringTokenizer skips empty tokens, so "3;;7" counts as 2 positions. get(0) below
            // relies on isPositiveIntegerList having accepted at least one token.
            StringTokenizer tokenizer = new StringTokenizer(positions, ";");
            // countTokens is read before the loop, so the loop consumes each token exactly once.
            int count = tokenizer.countTokens();
            List<Integer> positionList = new LinkedList<>();
            for (int i = 0; i < count; i++) {
                positionList.add(Integer.valueOf(Integer.parseInt(tokenizer.nextToken())));
            }

            // a central X of 0 places the site midway between the first and last position
            int centralX = Integer.parseInt(centralXField.getText().trim());
            // Examples: "8" gives 8; "3;7" gives 3 + 4/2 = 5; "4;9" gives 4 + 5/2 = 6 by integer
            // division; "9;3" gives 9 + (-6)/2 = 6. Only the first and last tokens count. Any
            // non-zero central X is used as typed.
            if (centralX == 0) {
                if (count == 1) {
                    centralX = positionList.get(0);
                } else {
                    centralX = positionList.get(0).intValue()
                            + (positionList.get(count - 1).intValue() - positionList.get(0).intValue()) / 2;
                }
            }

            // The ID is taken verbatim, including the initialText from the width constructor if
            // the user never changed it.
            String id = idField.getText();
            site = new CanvasShape(FeatureType.Site, centralX, Integer.parseInt(centralYField.getText().trim()), label,
                    textColorPanel.getBackground(), shapeType, width, height, rotation,
                    shapeColorPanel.getBackground(), lineColorPanel.getBackground(), dashCheckBox.isSelected(), id);
            // The returned shape already carries the modified and visible flags when getData hands
            // it to the caller.
            site.setModified(true);
            site.setVisible(true);
            dispose();
            // Returning here means the error dialog below runs only when some validation failed.
            return;
        }
        // DEFAULT_OPTION shows a single button; the values stay in the fields so the user can
        // correct them and press OK again.
        JOptionPane.showConfirmDialog(this, errors.toString(), "Properties Error", JOptionPane.DEFAULT_OPTION,
                JOptionPane.ERROR_MESSAGE, null);
    }
    
}
