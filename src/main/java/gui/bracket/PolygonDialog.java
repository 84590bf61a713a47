/*
 * Edits one canvas shape of feature type Polygon through a modal form and hands back the result as
 * a CanvasShape. The constructors build the widgets with initComponents, attach the three
 * ImageSelector choosers (texture, shape, gradient) and then call updatePreview. updatePreview
 * turns the current field values into a new CanvasShape, stores it in element and pushes it into
 * the static DiagramPanel.model for the preview panel. setData goes the other way: it splits a
 * shape's label on delimiter and fills the fields. The static handlers at the end receive the
 * dialog from relay listener objects: OK validates and rebuilds element, Cancel sets it to null,
 * and getData returns it.
 */
package gui.bracket;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.List;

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
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

import gui.AppSettings;

public final class PolygonDialog extends BaseDialog {

    private JLabel blankLabel1;
    private JLabel blankLabel2;
    private JLabel blankLabel3;
    /**
     * Members without the private modifier are read and written by the static handlers below,
     * which receive this dialog as a parameter instead of using this.
     */
    JButton cancelButton;
    JCheckBox dashCheckBox;
    JCheckBox defaultCheckBox;
    private JRadioButton ellipseRadioButton;
    private JLabel fontSizeLabel;
    JTextField fontSizeField;
    private JLabel footerLabel;
    private JPanel footerPanel;
    private JLabel gradientLabel;
    ImageSelector gradientChooser;
    private JLabel heightLabel;
    JTextField heightField;
    private JPanel idPanel;
    private JLabel idLabel;
    JTextField idField;
    private JLabel lineColorLabel;
    private JLabel lineSizeLabel;
    JSpinner lineSizeSpinner;
    JComboBox locationComboBox;
    private JPanel locationPanel;
    private JPanel borderPanel;
    private JPanel stylePanel;
    private JPanel textPanel;
    private JPanel optionPanel;
    private JLabel messageLabel;
    JButton okButton;
    private JLabel centerXLabel;
    JTextField centerXField;
    private JLabel centerYLabel;
    JTextField centerYField;
    private JPanel previewPanel;
    JPanel textColorPanel;
    private JLabel textColorLabel;
    /**
     * selectedFile on these choosers holds a file name. updatePreview and the OK handler cut it at
     * its first dot and use the rest as an enum constant name.
     */
    ImageSelector textureChooser, shapeChooser;
    /**
     * This is the container placed in the style grid. textureChooser sits in its centre rather
     * than directly in the grid cell.
     */
    private ImageSelector textureHolder;
    private JLabel rotationLabel;
    JSpinner rotationSpinner;
    private JLabel shapeLabel;
    JPanel shapeColorPanel;
    private JLabel shapeColorLabel;
    /**
     * Recomputed from shapeChooser by updatePreview and by the OK handler. applyShapeType reads it
     * to choose default colours and which controls are enabled.
     */
    ShapeType shapeType;
    /**
     * Recomputed from gradientChooser. Its constant name becomes the fifth part of the label
     * string.
     */
    GradientOption fillType;
    JTextField widthField;
    private JLabel widthLabel;
    private JLabel unusedLabel;
    private JLabel nameLabel;
    JTextField nameField;
    private JLabel textLocationLabel;
    private JLabel textureLabel;

    /**
     * Joins the six label parts in fixed order: name, text location, font size, line size,
     * gradient name and texture file. setData splits on it by position, so no part may contain
     * this sequence. It has no regex metacharacters, so split matches it literally.
     */
    String delimiter = "#&%";

    /**
     * The shape produced by this dialog. updatePreview replaces it on every preview and OK
     * replaces it again. Cancel sets it to null. getData returns whatever it holds at that moment.
     */
    CanvasShape element;
    /**
     * Its background is the third colour passed to CanvasShape, and setData loads it from the
     * entity's shadow colour.
     */
    JPanel borderColorPanel;

    // 配置文件
    private ConfigBundle config;
    /**
     * Text shown in idField by the second constructor. The first constructor stores it but never
     * puts it into a field.
     */
    private String initialText = "";

    /**
     * initComponents must run first, because it creates every widget and sets the default texts
     * (50, 50, 20, 20) that updatePreview parses. Each chooser then gets this dialog as
     * modelUpdater, followed by its image list and caption.
     */
    public PolygonDialog(Frame parent, String title, boolean isReadonly, ImageIcon[] textureImages, ImageIcon[] filTypeImages, ImageIcon[] gradientImages,String textValue) {
        super(parent, title, true);
        initialText = textValue;
        setPreferredSize(new Dimension(780, 630));
        config = ConfigBundle.load("gui.ibs.config");

        initComponents();
        this.setTitle(title);
        textureChooser.modelUpdater = this;
        textureChooser.setup(textureImages, "Text");
        shapeChooser.modelUpdater = this;
        shapeChooser.setup(filTypeImages, "Shape");
        gradientChooser.modelUpdater = this;
        gradientChooser.setup(gradientImages, "Gradient");

        messageLabel.setText("Users can drag the element for absolute positioning, resize it and rotate it through the mouse. ");
        // Builds the first preview from the default field texts. A non-numeric text here would
        // throw NumberFormatException, because updatePreview does no validation.
        updatePreview();
        widthField.requestFocus();
        // Key events are enabled for the dialog itself. The ESC and ENTER bindings below go on the
        // root pane instead.
        this.enableEvents(AWTEvent.KEY_EVENT_MASK);
        InputMap im;
        (im = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)).put(KeyStroke.getKeyStroke("ESCAPE"), "ESCAPE");
        rootPane.getActionMap().put("ESCAPE", new ColorOptionsActionAction(PolygonDialog.this, "ESCAPE"));

        im.put(KeyStroke.getKeyStroke("ENTER"), "ENTER");
        rootPane.getActionMap().put("ENTER", new OwnerClickAction(this, "ENTER"));

    }

    /**
     * Used when a default size is wanted. l_or_r is scaled by the configured ratio, and the result
     * is used for both width and height, so the shape starts square. The initial shape comes from
     * config, and idField starts with initialText in gray. Its ESC and ENTER bindings use
     * different action classes than the first constructor.
     */
    public PolygonDialog(Frame parent, String title, boolean isReadonly, ImageIcon[] textureImages, ImageIcon[] filTypeImages, ImageIcon[] gradientImages, int l_or_r, String textValue) {
        super(parent, title, true);
        initialText = textValue;
        setPreferredSize(new Dimension(780, 630));
        config = ConfigBundle.load("gui.ibs.config");

        initComponents();
        this.setTitle(title);
        textureChooser.modelUpdater = this;
        textureChooser.setup(textureImages, "Text");
        shapeChooser.modelUpdater = this;
        shapeChooser.setup(filTypeImages, "Shape");
        gradientChooser.modelUpdater = this;
        gradientChooser.setup(gradientImages, "Gradient");
        // Math.round returns a long, which is narrowed to int. Example: l_or_r 40 with a ratio
        // string "0.5" gives 20 for both fields. A ratio that Double.valueOf cannot parse throws
        // NumberFormatException before any field is set.
        int wh= (int) Math.round(l_or_r * Double.valueOf(config.getString("PolygonDialog.whrate")));
        heightField.setText(String.valueOf(wh));
        widthField.setText(String.valueOf(wh));
        // syncSelection follows every direct assignment of selectedFile, here and in setData.
        shapeChooser.selectedFile=config.getString("PolygonDialog.shape");
        shapeChooser.syncSelection();
        idField.setText(initialText);
        // Gray foreground for the initial text. setData switches idField to black when the entity
        // carries a non-blank name.
        Color color = new Color(204, 204, 204);//指定颜色
        idField.setForeground(color);

        messageLabel.setText("Users can drag the element for absolute positioning, resize it and rotate it through the mouse.");
        // The preview now uses the computed size and the configured shape instead of the 20 x 20
        // defaults.
        updatePreview();

        widthField.requestFocus();
        this.enableEvents(AWTEvent.KEY_EVENT_MASK);
        InputMap im;
        (im = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)).put(KeyStroke.getKeyStroke("ESCAPE"), "ESCAPE");
        rootPane.getActionMap().put("ESCAPE", new OwnerCancelClickAction(PolygonDialog.this, "ESCAPE"));

        im.put(KeyStroke.getKeyStroke("ENTER"), "ENTER");
        rootPane.getActionMap().put("ENTER", new OwnerOkClickAction(this, "ENTER"));

    }


    /**
     * Before OK or Cancel this is the last preview shape, because updatePreview also assigns
     * element. After Cancel it is null.
     */
    @Override
    public final CanvasShape getData() {
        return element;
    }

    // Compares the selected texture with the built-in texture file names; the result is not used.
    public final void checkTexture() {
        if (textureChooser.selectedFile.equals("00000_0.jpg")) {
        } else if (textureChooser.selectedFile.equals("00001.jpg")) {
        } else if (textureChooser.selectedFile.equals("00001_d.jpg")) {
        } else if (textureChooser.selectedFile.equals("00002.jpg")) {
        } else if (textureChooser.selectedFile.equals("00002_d.jpg")) {
        } else if (textureChooser.selectedFile.equals("00003.jpg")) {
        } else if (textureChooser.selectedFile.equals("00003_d.jpg")) {
        } else if (textureChooser.selectedFile.equals("00004.jpg")) {
        } else if (textureChooser.selectedFile.equals("00004_d.jpg")) {
        } else if (textureChooser.selectedFile.equals("00005.jpg")) {
        } else if (textureChooser.selectedFile.equals("00005_d.jpg")) {
        } else if (textureChooser.selectedFile.equals("00006.jpg")) {
        } else if (textureChooser.selectedFile.equals("00006_d.jpg")) {
        }
    }

    /**
     * Fills the form from the given shape.
     *
     * @param entity
     */
    @Override
    public final void setData(CanvasShape entity) {

        // Unchecking Default first keeps applyShapeType from overwriting the loaded shape colour,
        // because it writes a colour only while the box is checked.
        defaultCheckBox.setSelected(false);
        shapeColorPanel.setBackground(entity.getBorderColor());//填充色
        textColorPanel.setBackground(entity.getFillColor());//颜色
        borderColorPanel.setBackground(entity.getShadowColor());//框线色

        String value = entity.getLabel();
        // Example: "Box#&%Center#&%20#&%1#&%Null#&%00001.jpg" splits into Box, Center, 20, 1, Null
        // and 00001.jpg. String.split drops trailing empty parts.
        String[] items = value.split(delimiter);
        nameField.setText(items[0]);
        // Selection is by text, so items[1] must equal one of the combo entries (Center, Down, Up,
        // Hide) to change the selection.
        locationComboBox.setSelectedItem(items[1]);
        fontSizeField.setText(items[2]);

        // The entity's start and end coordinates fill the centre and size fields. The int cast
        // truncates toward zero, so 49.8 becomes 49.
        centerXField.setText(String.valueOf((int) entity.getExactStartX()));
        centerYField.setText(String.valueOf((int) entity.getExactStartY()));
        widthField.setText(String.valueOf((int) entity.getExactEndX()));
        heightField.setText(String.valueOf((int) entity.getExactEndY()));

        // The entity's thickness value is shown as the rotation angle. The OK handler passes the
        // spinner value back in the same constructor position.
        rotationSpinner.setValue((int) entity.getThickness());
        shapeType = entity.getKind();
        // The line size is read from the fourth label part. Integer.valueOf throws
        // NumberFormatException if that part is not an integer.
        lineSizeSpinner.setValue(Integer.valueOf(items[3]));//框线大小
        dashCheckBox.setSelected(entity.selected);
        // Throws IllegalArgumentException if the fifth part does not name a GradientOption
        // constant exactly.
        fillType = Enum.valueOf(GradientOption.class, items[4]);


        textureChooser.selectedFile = items[5];//纹理名
        textureChooser.syncSelection();

        // The shape chooser gets the bare enum name. updatePreview strips an extension only when a
        // dot is present, so a bare name and a name with an extension map to the same ShapeType.
        shapeChooser.selectedFile=entity.getKind().name().toString();
        shapeChooser.syncSelection();

        gradientChooser.selectedFile=items[4];
        gradientChooser.syncSelection();

        //判断是否为空
        if(entity.name!=null&&!entity.name.trim().equals("")&&entity.name.trim()!=null)
        {
            idField.setText(entity.name);
            idField.setForeground(Color.BLACK);
        }

        // Rebuilds element from the fields just filled, so element is a new shape and not the
        // passed entity. shapeType is also recomputed from shapeChooser.
        updatePreview();

    }

    /**
     * 用于预览显示实体
     */
    public final void updatePreview() {

        List<CanvasShape> shapes=new LinkedList<>();
        String name = nameField.getText();
        int centerX = Integer.parseInt(centerXField.getText().trim());
        int centerY = Integer.parseInt(centerYField.getText().trim());
        int width = Integer.parseInt(widthField.getText().trim());
        int height = Integer.parseInt(heightField.getText().trim());
        // The spinner model holds Integer values, and the cast unboxes that value.
        int rotationAngle = (int) rotationSpinner.getValue();

        // The file name 00000_1.jpg maps directly to Rectangle. Any other name is cut at its first
        // dot, so "Hexagon.png" becomes Hexagon. A name with no dot, or with a dot at index 0, is
        // used whole. An unknown name makes valueOf throw IllegalArgumentException.
        if (shapeChooser.selectedFile.equals("00000_1.jpg")) {
            shapeType = ShapeType.Rectangle;
        } else {

            String shapeName = shapeChooser.selectedFile;
            if (shapeName.indexOf(".") > 0) {//判断是否存在，存在就是利用 substring字符串的截取
                shapeName = shapeName.substring(0, shapeName.indexOf("."));
            }
            shapeType = ShapeType.valueOf(shapeName);

        }
        // Same rule as for the shape: 00000_1.jpg gives GradientOption.Null, and any other name is
        // cut at its first dot and resolved with valueOf.
        if (gradientChooser.selectedFile.equals("00000_1.jpg")) {
            fillType=GradientOption.Null;
        } else {

            String GradientOptionName = gradientChooser.selectedFile;
            if (GradientOptionName.indexOf(".") > 0) {//判断是否存在，存在就是利用 substring字符串的截取
                GradientOptionName = GradientOptionName.substring(0, GradientOptionName.indexOf("."));
            }
            fillType = GradientOption.valueOf(GradientOptionName);

        }

        int lineSize=(int) lineSizeSpinner.getValue();
        String value = name +delimiter+ locationComboBox.getSelectedItem()+delimiter+ fontSizeField.getText().trim()+delimiter+lineSize+ delimiter+ fillType.name().toString()+delimiter+textureChooser.selectedFile;
        // Argument order is centre X, centre Y, width, height, angle, label, then shape, text and
        // border colours, then the kind, the dash flag and the id.
        element = new CanvasShape(FeatureType.Polygon, centerX,centerY,width,height,rotationAngle, value, shapeColorPanel.getBackground(),textColorPanel.getBackground(),borderColorPanel.getBackground(),shapeType,dashCheckBox.isSelected(),"id");

        shapes.add(element);
        // The preview is drawn through the static DiagramPanel.model, not the previewPanel
        // reference. Each call replaces its list with this single shape.
        DiagramPanel.model.setShapes(shapes);
        // previewPanel is the DiagramPanel created in initComponents, so repainting it redraws
        // from the model that was just replaced.
        previewPanel.repaint();
    }

    /**
     * Initializes the form.
     */
    private void initComponents() {
        ButtonGroup group = new ButtonGroup();

        // The field is typed JPanel, but it holds a DiagramPanel, which is what the static model
        // in updatePreview draws into.
        previewPanel = new DiagramPanel();
        optionPanel = new JPanel();
        footerLabel = new JLabel();
        locationPanel = new JPanel();
        centerXLabel = new JLabel();
        centerXField = new JTextField();
        centerYLabel = new JLabel();
        centerYField = new JTextField();
        widthLabel = new JLabel();
        widthField = new JTextField();
        heightLabel = new JLabel();
        heightField = new JTextField();
        textPanel = new JPanel();
        nameLabel = new JLabel();
        nameField = new JTextField();
        textLocationLabel = new JLabel();
        locationComboBox = new JComboBox();

        fontSizeLabel = new JLabel();
        fontSizeField = new JTextField();
        textColorLabel = new JLabel();
        textColorPanel = new JPanel();
        stylePanel = new JPanel();
        shapeLabel = new JLabel();
        shapeChooser = new ImageSelector();
        rotationLabel = new JLabel();
        rotationSpinner = new JSpinner();
        shapeColorLabel = new JLabel();
        shapeColorPanel = new JPanel();
        defaultCheckBox = new JCheckBox();
        blankLabel1 = new JLabel();
        textureLabel = new JLabel();
        textureHolder = new ImageSelector();
        textureChooser = new ImageSelector();
        gradientLabel = new JLabel();
        gradientChooser = new ImageSelector();
        borderPanel = new JPanel();
        lineSizeLabel = new JLabel();
        lineSizeSpinner = new JSpinner();
        dashCheckBox = new JCheckBox();
        blankLabel3 = new JLabel();
        lineColorLabel = new JLabel();
        borderColorPanel = new JPanel();
        blankLabel2 = new JLabel();
        cancelButton = new JButton();
        okButton = new JButton();
        idPanel = new JPanel();
        idLabel = new JLabel();
        idField = new JTextField();
        footerPanel = new JPanel();
        messageLabel = new JLabel();

        unusedLabel = new JLabel();
        ellipseRadioButton = new JRadioButton();


        unusedLabel.setText("jLabel6");


        ellipseRadioButton.setText("Ellipse");
        ellipseRadioButton.addActionListener(new OwnerActionRelayNoop(this));


        // Closing with the window button disposes the dialog without running
        // cancelButtonActionPerformed, so element still holds its last preview shape.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new Dimension(640, 320));

        previewPanel.setBorder(BorderFactory.createTitledBorder(null, "Preview", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 14)));
        previewPanel.setMinimumSize(new java.awt.Dimension(280, 440));
        previewPanel.setPreferredSize(new java.awt.Dimension(280, 440));
        previewPanel.setLayout(new BorderLayout());
        getContentPane().add(previewPanel, java.awt.BorderLayout.CENTER);

        optionPanel.setBorder(BorderFactory.createTitledBorder(null, "Option", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 14)
        ));
        optionPanel.setMinimumSize(new java.awt.Dimension(450, 440));
        optionPanel.setPreferredSize(new java.awt.Dimension(450, 440));

        locationPanel.setBorder(BorderFactory.createTitledBorder(null, "Location", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 12)));
        // With a non-zero row count, GridLayout ignores the column count. The eight components
        // added here form 2 rows of 4: label, field, label, field.
        locationPanel.setLayout(new java.awt.GridLayout(2, 2, 10, 10));

        centerXLabel.setFont(new Font("Arial", Font.BOLD, 12));
        centerXLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        centerXLabel.setText("Central X");
        centerXLabel.setOpaque(true);
        locationPanel.add(centerXLabel);

        centerXField.setHorizontalAlignment(SwingConstants.CENTER);
        centerXField.setText("50");//文本中显示的原始字符串。
        centerXField.setToolTipText("");
        centerXField.setPreferredSize(null);
        locationPanel.add(centerXField);

        centerYLabel.setFont(new Font("Arial", Font.BOLD, 12));
        centerYLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        centerYLabel.setText("Central Y");

        centerYLabel.setOpaque(true);
        locationPanel.add(centerYLabel);

        centerYField.setHorizontalAlignment(SwingConstants.CENTER);
        centerYField.setText("50");
        centerYField.setPreferredSize(null);
        locationPanel.add(centerYField);


        widthLabel.setFont(new Font("Arial", Font.BOLD, 12));
        widthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        widthLabel.setText("Width");
        widthLabel.setToolTipText("");
        widthLabel.setOpaque(true);
        locationPanel.add(widthLabel);

        widthField.setHorizontalAlignment(SwingConstants.CENTER);
        widthField.setText("20");
        widthField.setPreferredSize(null);

        locationPanel.add(widthField);

        heightLabel.setFont(new Font("Arial", Font.BOLD, 12));
        heightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        heightLabel.setText("Height");
        heightLabel.setToolTipText("");
        heightLabel.setOpaque(true);
        locationPanel.add(heightLabel);

        heightField.setHorizontalAlignment(SwingConstants.CENTER);
        heightField.setText("20");
        heightField.setToolTipText("");
        heightField.setPreferredSize(null);
        locationPanel.add(heightField);

        textPanel.setBorder(BorderFactory.createTitledBorder(null, "Text", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 12)));
        // Same rule as the location grid: eight components fill 2 rows of 4.
        textPanel.setLayout(new GridLayout(2, 2, 10, 10));

        nameLabel.setFont(new Font("Arial", Font.BOLD, 12));
        nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        nameLabel.setText("Name");
        nameLabel.setOpaque(true);
        nameLabel.setPreferredSize(null);
        textPanel.add(nameLabel);

        nameField.setHorizontalAlignment(SwingConstants.CENTER);
        nameField.setPreferredSize(null);
        textPanel.add(nameField);

        textLocationLabel.setFont(new Font("Arial", Font.BOLD, 12));
        textLocationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        textLocationLabel.setText("Location");
        textLocationLabel.setOpaque(true);
        textLocationLabel.setPreferredSize(null);
        textPanel.add(textLocationLabel);

        // The chosen item's text becomes the second label part, and setData selects it back by the
        // same text.
        locationComboBox.setModel(new DefaultComboBoxModel(new String[]{"Center", "Down", "Up", "Hide"}));
        locationComboBox.setPreferredSize(null);
        locationComboBox.addItemListener(new OwnerItemRelay(this));
        textPanel.add(locationComboBox);

        fontSizeLabel.setFont(new Font("Arial", Font.BOLD, 12));
        fontSizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        fontSizeLabel.setText("Font Size");
        fontSizeLabel.setOpaque(true);
        fontSizeLabel.setPreferredSize(null);
        textPanel.add(fontSizeLabel);

        fontSizeField.setHorizontalAlignment(SwingConstants.CENTER);
        fontSizeField.setText("20");
        fontSizeField.setPreferredSize(null);
        textPanel.add(fontSizeField);

        textColorLabel.setFont(new Font("Arial", Font.BOLD, 12));
        textColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        textColorLabel.setText("Text Color");
        textColorLabel.setOpaque(true);
        textColorLabel.setPreferredSize(null);
        textPanel.add(textColorLabel);

        textColorPanel.setBackground(java.awt.Color.black);
        textColorPanel.setBorder(BorderFactory.createBevelBorder(0));
        textColorPanel.setToolTipText("");
        textColorPanel.setPreferredSize(null);
        textColorPanel.addMouseListener(new PolygonTextColorPanelRelay(PolygonDialog.this));
        textPanel.add(textColorPanel);

        stylePanel.setBorder(BorderFactory.createTitledBorder(null, "Style", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 12)));
        // Twelve components fill 3 rows of 4. blankLabel1 takes the cell after the Default box so
        // that Texture starts the third row.
        stylePanel.setLayout(new GridLayout(3, 4, 10, 10));

        shapeLabel.setFont(new Font("Arial", Font.BOLD, 12));
        shapeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        shapeLabel.setText("Shape");
        shapeLabel.setOpaque(true);
        shapeLabel.setPreferredSize(null);
        stylePanel.add(shapeLabel);


        stylePanel.add(shapeChooser);

        rotationLabel.setFont(new Font("Arial", Font.BOLD, 12));
        rotationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        rotationLabel.setText("Rotation Angle");
        rotationLabel.setOpaque(true);
        rotationLabel.setPreferredSize(null);
        stylePanel.add(rotationLabel);

        // Rotation runs from -360 to 360 in steps of 1. applyShapeType forces it to 0 and disables
        // it for Cylinder.
        rotationSpinner.setModel(new SpinnerNumberModel(0, -360, 360, 1));//SpinnerNumberModel(value,min,max,step)
        rotationSpinner.setToolTipText("rotation angle");
        rotationSpinner.setMinimumSize(new java.awt.Dimension(41, 10));
        stylePanel.add(rotationSpinner);

        shapeColorLabel.setFont(new Font("Arial", Font.BOLD, 12));
        shapeColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        shapeColorLabel.setText("Shape Color");
        shapeColorLabel.setOpaque(true);
        shapeColorLabel.setPreferredSize(null);
        stylePanel.add(shapeColorLabel);

        shapeColorPanel.setBackground(java.awt.Color.blue);
        shapeColorPanel.setBorder(BorderFactory.createBevelBorder(0));
        shapeColorPanel.setToolTipText("");
        shapeColorPanel.setPreferredSize(null);

        shapeColorPanel.addMouseListener(new PolygonShapeColorPanelRelay(PolygonDialog.this));

        stylePanel.add(shapeColorPanel);

        defaultCheckBox.setFont(new Font("Arial", Font.BOLD, 12));
        // Checked at start, so applyShapeType replaces the shape colour with the type's default
        // until the user unchecks the box. setData unchecks it.
        defaultCheckBox.setSelected(true);
        defaultCheckBox.setText("Default");
        defaultCheckBox.setHorizontalAlignment(SwingConstants.RIGHT);
        defaultCheckBox.addActionListener(new PolygonDefaultCheckBoxRelay(PolygonDialog.this));
        stylePanel.add(defaultCheckBox);

        blankLabel1.setFont(new Font("Arial", Font.BOLD, 12));
        blankLabel1.setOpaque(true);
        stylePanel.add(blankLabel1);

        textureLabel.setFont(new Font("Arial", Font.BOLD, 12));
        textureLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        textureLabel.setText("Texture");
        textureLabel.setOpaque(true);
        textureLabel.setPreferredSize(null);
        stylePanel.add(textureLabel);

        textureHolder.add(textureChooser, BorderLayout.CENTER);
        stylePanel.add(textureHolder);

        gradientLabel.setFont(new Font("Arial", Font.BOLD, 12));
        gradientLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        gradientLabel.setText("Gradient");
        gradientLabel.setOpaque(true);
        gradientLabel.setPreferredSize(null);
        stylePanel.add(gradientLabel);

        stylePanel.add(gradientChooser);

        borderPanel.setBorder(BorderFactory.createTitledBorder(null, "Border", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 12)));
        borderPanel.setPreferredSize(new java.awt.Dimension(404, 59));
        // Seven components are added, so the grid has 2 rows of 4 and the last cell stays empty.
        borderPanel.setLayout(new java.awt.GridLayout(2, 4, 10, 10));

        lineSizeLabel.setFont(new Font("Arial", Font.BOLD, 12));
        lineSizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        lineSizeLabel.setText("Line Size");
        lineSizeLabel.setOpaque(true);
        lineSizeLabel.setPreferredSize(null);
        borderPanel.add(lineSizeLabel);

        // The line size is limited to 1 to 5 and starts at 1. It becomes the fourth label part.
        lineSizeSpinner.setModel(new SpinnerNumberModel(1, 1, 5, 1));

        borderPanel.add(lineSizeSpinner);

        dashCheckBox.setFont(new Font("Arial", Font.BOLD, 12));
        dashCheckBox.setText("Dash");
        dashCheckBox.setHorizontalAlignment(SwingConstants.RIGHT);
        borderPanel.add(dashCheckBox);

        blankLabel3.setFont(new Font("Arial", Font.BOLD, 12));
        blankLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        borderPanel.add(blankLabel3);

        lineColorLabel.setFont(new Font("Arial", Font.BOLD, 12));
        lineColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        lineColorLabel.setText("Line Color");
        lineColorLabel.setOpaque(true);
        lineColorLabel.setPreferredSize(null);
        borderPanel.add(lineColorLabel);

        borderColorPanel.setBackground(java.awt.Color.black);
        borderColorPanel.setBorder(BorderFactory.createBevelBorder(0));
        borderColorPanel.setToolTipText("");
        borderColorPanel.setPreferredSize(null);

        borderColorPanel.addMouseListener(new OwnerMousePressRelay(PolygonDialog.this));

        borderPanel.add(borderColorPanel);

        borderPanel.add(blankLabel2);

        cancelButton.setFont(new Font("Arial", Font.BOLD, 12));
        cancelButton.setText("Cancel");
        cancelButton.setPreferredSize(null);
        cancelButton.addActionListener(new PolygonCancelButtonRelay(PolygonDialog.this));

        okButton.setFont(new Font("Arial", Font.BOLD, 12));
        okButton.setText("OK");
        okButton.setPreferredSize(null);

        okButton.addActionListener(new PolygonOkButtonRelay(PolygonDialog.this));

        // idPanel keeps the JPanel default FlowLayout, so the label and the field sit side by side
        // at their preferred sizes.
        idPanel.setBorder(BorderFactory.createTitledBorder(null, "", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 12)));

        idLabel.setFont(new Font("宋体", Font.BOLD, 12));
        idLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        idLabel.setText("ID");
        idLabel.setPreferredSize(new Dimension(50, 15));

        idPanel.add(idLabel);

        // Starts white. The second constructor switches it to gray and setData switches it to
        // black.
        idField.setForeground(new Color(255, 255, 255));
        idField.setPreferredSize(new Dimension(250, 25));
        idField.addFocusListener(new OwnerFocusRelay(PolygonDialog.this));
        idField.addKeyListener(new OwnerKeyRelay(PolygonDialog.this));
        idPanel.add(idField);


        // In the size arguments below, -2 is GroupLayout.PREFERRED_SIZE and -1 is DEFAULT_SIZE. A
        // min and max of -2 fixes a component at the given preferred size.
        GroupLayout optionPanelLayout = new javax.swing.GroupLayout(optionPanel);
        optionPanel.setLayout(optionPanelLayout);
        // The buttons are offset by a 115-pixel gap and then placed as Cancel (89), a 10-pixel gap
        // and OK (89). The four section panels are roughly 432 pixels wide.
        optionPanelLayout.setHorizontalGroup(
                optionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)

                        .addGroup(optionPanelLayout.createSequentialGroup()

                                .addGroup(optionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(optionPanelLayout.createSequentialGroup()
                                                .addGap(10, 10, 10)
                                                .addComponent(footerLabel,-2,89,-2))

                                        .addGroup(Alignment.TRAILING,optionPanelLayout.createSequentialGroup()
                                                .addContainerGap()
                                                .addGroup(optionPanelLayout.createParallelGroup(Alignment.LEADING)
                                                        .addComponent(stylePanel, 0, 0, Short.MAX_VALUE)
                                                        .addComponent(locationPanel, Alignment.TRAILING,-2,432,-2)
                                                        .addComponent(borderPanel, -1,432,Short.MAX_VALUE)
                                                        .addComponent(textPanel, -1,432,Short.MAX_VALUE)
                                                        .addGroup(optionPanelLayout.createSequentialGroup()
                                                                .addGap(115,115,115)
                                                                .addComponent(cancelButton, -2, 89, -2)
                                                                .addGap(10, 10, 10)
                                                                .addComponent(okButton, -2, 89, -2))))
                                        .addGroup(optionPanelLayout.createSequentialGroup()
                                                .addContainerGap()
                                                .addComponent(idPanel,-2,422,-2)))



                                .addContainerGap())

        );

        // The sections stack top to bottom: ID 42, Location 80, Text 86, Style 157, Border 88,
        // then the buttons, a 37-pixel gap and footerLabel at 24. The flexible leading gap pushes
        // everything toward the bottom edge.
        optionPanelLayout.setVerticalGroup(
                optionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(Alignment.TRAILING,optionPanelLayout.createSequentialGroup()
                                .addContainerGap(-1, Short.MAX_VALUE)

                                .addComponent(idPanel,-2,42,-2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(locationPanel, -2, 80,  -2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(textPanel, -2, 86,  -2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(stylePanel, -2, 157,  -2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(borderPanel, -2, 88,  -2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(optionPanelLayout.createParallelGroup(Alignment.LEADING, false)
                                        .addComponent(cancelButton,-1,-1,Short.MAX_VALUE)
                                        .addComponent(okButton, GroupLayout.PREFERRED_SIZE, 25,GroupLayout.PREFERRED_SIZE))

                                .addGap(37,37,37)
                                .addComponent(footerLabel,-2,24,-2))


        );

        getContentPane().add(optionPanel, java.awt.BorderLayout.EAST);


        footerPanel.setPreferredSize(new Dimension(700, 30));
        messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        messageLabel.setName("");
        messageLabel.setPreferredSize(new Dimension(700, 20));
        footerPanel.add(messageLabel);
        getContentPane().add(footerPanel, java.awt.BorderLayout.PAGE_END);

        // pack lays out the window from the preferred sizes, including the 780 x 630 that the
        // constructors set before calling initComponents.
        this.pack();
    }


    // Applies the default fill color and the enabled state of the controls for the current shape type.
    public final void applyShapeType() {
        // Each listed type uses its own fixed default colour while Default is checked. A type with
        // no branch here leaves the colour and the enabled states as they were.
        if (this.shapeType == ShapeType.RoundRectangle) {
            if (this.defaultCheckBox.isSelected()) {
                java.awt.Color color = new java.awt.Color(106, 156, 77);//自定义颜色
                this.shapeColorPanel.setBackground(color);
            }
            this.textureChooser.setEnabled(true);
            this.textureChooser.comboBox.setEnabled(true);
            this.rotationSpinner.setEnabled(true);
            this.shapeColorPanel.setEnabled(true);
        } else if (this.shapeType == ShapeType.Rectangle) {
            if (this.defaultCheckBox.isSelected()) {
                java.awt.Color color = new java.awt.Color(0, 107, 0);//自定义颜色
                this.shapeColorPanel.setBackground(color);
            }
            this.textureChooser.setEnabled(true);
            this.textureChooser.comboBox.setEnabled(true);
            this.rotationSpinner.setEnabled(true);
            this.shapeColorPanel.setEnabled(true);
        } else if (this.shapeType == ShapeType.Circle) {
            if (this.defaultCheckBox.isSelected()) {
                java.awt.Color color = new java.awt.Color(239, 195, 38);//自定义颜色
                this.shapeColorPanel.setBackground(color);
            }
            this.textureChooser.setEnabled(true);
            this.textureChooser.comboBox.setEnabled(true);
            this.rotationSpinner.setEnabled(true);
            this.shapeColorPanel.setEnabled(true);
        } else if (this.shapeType == ShapeType.Triangle) {
            if (this.defaultCheckBox.isSelected()) {
                java.awt.Color color = new java.awt.Color(46, 61, 208);//自定义颜色
                this.shapeColorPanel.setBackground(color);
            }
            this.textureChooser.setEnabled(true);
            this.textureChooser.comboBox.setEnabled(true);
            this.rotationSpinner.setEnabled(true);
            this.shapeColorPanel.setEnabled(true);
        }else if (this.shapeType == ShapeType.Rhomboid) {
            if (this.defaultCheckBox.isSelected()) {
                java.awt.Color color = new java.awt.Color(188, 35, 157);//自定义颜色
                this.shapeColorPanel.setBackground(color);
            }
            this.textureChooser.setEnabled(true);
            this.textureChooser.comboBox.setEnabled(true);
            this.rotationSpinner.setEnabled(true);
            this.shapeColorPanel.setEnabled(true);
        } else if (this.shapeType == ShapeType.Rhombus) {
            if (this.defaultCheckBox.isSelected()) {
                java.awt.Color color = new java.awt.Color(178, 141, 229);//自定义颜色
                this.shapeColorPanel.setBackground(color);
            }
            this.textureChooser.setEnabled(true);
            this.textureChooser.comboBox.setEnabled(true);
            this.rotationSpinner.setEnabled(true);
            this.shapeColorPanel.setEnabled(true);
        } else if (this.shapeType == ShapeType.Pentagon) {
            if (this.defaultCheckBox.isSelected()) {
                java.awt.Color color = new java.awt.Color(188, 0, 0);//自定义颜色
                this.shapeColorPanel.setBackground(color);
            }
            this.textureChooser.setEnabled(true);
            this.textureChooser.comboBox.setEnabled(true);
            this.rotationSpinner.setEnabled(true);
            this.shapeColorPanel.setEnabled(true);
        }else if (this.shapeType == ShapeType.Hexagon) {
            if (this.defaultCheckBox.isSelected()) {
                java.awt.Color color = new java.awt.Color(67, 137, 180);//自定义颜色
                this.shapeColorPanel.setBackground(color);
            }
            this.textureChooser.setEnabled(true);
            this.textureChooser.comboBox.setEnabled(true);
            this.rotationSpinner.setEnabled(true);
            this.shapeColorPanel.setEnabled(true);

        } else if (this.shapeType == ShapeType.Octagon) {
            if (this.defaultCheckBox.isSelected()) {
                java.awt.Color color = new java.awt.Color(224, 64, 50);//自定义颜色
                this.shapeColorPanel.setBackground(color);
            }
            this.textureChooser.setEnabled(true);
            this.textureChooser.comboBox.setEnabled(true);
            this.rotationSpinner.setEnabled(true);
            this.shapeColorPanel.setEnabled(true);
        }else if (this.shapeType == ShapeType.Trapezoid) {
            if (this.defaultCheckBox.isSelected()) {
                java.awt.Color color = new java.awt.Color(255, 51, 255);//自定义颜色
                this.shapeColorPanel.setBackground(color);
            }
            this.textureChooser.setEnabled(true);
            this.textureChooser.comboBox.setEnabled(true);
            this.rotationSpinner.setEnabled(true);
            this.shapeColorPanel.setEnabled(true);
        }else if (this.shapeType == ShapeType.Arrow) {
            if (this.defaultCheckBox.isSelected()) {
                java.awt.Color color = new java.awt.Color(55, 80, 161);//自定义颜色
                this.shapeColorPanel.setBackground(color);
            }
            this.textureChooser.setEnabled(true);
            this.textureChooser.comboBox.setEnabled(true);
            this.rotationSpinner.setEnabled(true);
            this.shapeColorPanel.setEnabled(true);
        }else if (this.shapeType == ShapeType.DovetailArrow) {
            if (this.defaultCheckBox.isSelected()) {
                java.awt.Color color = new java.awt.Color(138, 131, 191);//自定义颜色
                this.shapeColorPanel.setBackground(color);
            }
            this.textureChooser.setEnabled(true);
            this.textureChooser.comboBox.setEnabled(true);
            this.rotationSpinner.setEnabled(true);
            this.shapeColorPanel.setEnabled(true);
        }
        else if (this.shapeType == ShapeType.Cylinder) {
            if (this.defaultCheckBox.isSelected()) {
                java.awt.Color color = new java.awt.Color(255, 51, 255);//自定义颜色
                this.shapeColorPanel.setBackground(color);
            }
            this.textureChooser.setEnabled(true);
            this.textureChooser.comboBox.setEnabled(true);
            // Cylinder resets the angle to 0 before disabling the spinner, so a stale angle is not
            // carried into the next preview or into OK. The other branches enable it again.
            this.rotationSpinner.setValue(0);
            this.rotationSpinner.setEnabled(false);
            this.shapeColorPanel.setEnabled(true);
        }

    }

    /**
     * A change of text location rebuilds the preview so the label position updates.
     */
    static void locationComboBoxItemStateChanged(PolygonDialog dialog, ItemEvent event) {
        dialog.updatePreview();
    }

    /**
     * Opens a modal colour chooser seeded with the current text colour. ColorChooseRelay receives
     * the dialog and the chooser as the OK listener. The cancel listener is null, so cancelling
     * leaves the colour unchanged.
     */
    static void textColorPanelMousePressed(PolygonDialog dialog, MouseEvent event) {
        JColorChooser chooser = new JColorChooser();
        chooser.setColor(dialog.textColorPanel.getBackground());
        AppSettings.show(JColorChooser.createDialog(dialog, "Color Choose", true, chooser, new ColorChooseRelay(dialog, chooser), null));
    }

    /**
     * Same pattern for the shape colour, with ColorChooseResetRelay as the OK listener.
     */
    static void shapeColorPanelMousePressed(PolygonDialog dialog, MouseEvent event) {
        JColorChooser chooser = new JColorChooser();
        chooser.setColor(dialog.shapeColorPanel.getBackground());
        AppSettings.show(JColorChooser.createDialog(dialog, "Color Choose", true, chooser, new ColorChooseResetRelay(dialog, chooser), null));
    }

    /**
     * Checking Default applies the type's fixed colour. Unchecking it calls applyShapeType too,
     * but then only the enabled states are reset and the current colour stays.
     */
    static void defaultCheckBoxActionPerformed(PolygonDialog dialog, ActionEvent event) {
        dialog.applyShapeType();
    }

    /**
     * Same pattern for the line colour, with BorderColorChooseRelay as the OK listener.
     */
    static void borderColorPanelMousePressed(PolygonDialog dialog, MouseEvent event) {
        JColorChooser chooser = new JColorChooser();
        chooser.setColor(dialog.borderColorPanel.getBackground());
        AppSettings.show(JColorChooser.createDialog(dialog, "Color Choose", true, chooser, new BorderColorChooseRelay(dialog, chooser), null));
    }

    /**
     * Clearing element makes getData return null, which tells the caller that nothing was
     * accepted.
     */
    static void cancelButtonActionPerformed(PolygonDialog dialog, ActionEvent event) {
        dialog.element = null;
        dialog.dispose();
    }

    /**
     * Validates the input, builds the element and closes the dialog; on invalid input the errors are shown.
     */
    static void okButtonActionPerformed(PolygonDialog dialog, ActionEvent event) {
        dialog.confirmed = true;
        boolean centerXValid = InputValidators.isInteger(dialog.centerXField);
        boolean widthValid = new InputValidators().verify(dialog.widthField);
        boolean centerYValid = InputValidators.isInteger(dialog.centerYField);
        boolean heightValid = new InputValidators().verify(dialog.heightField);
        boolean nameBlank = InputValidators.isBlank(dialog.nameField);
        boolean fontSizeValid = new InputValidators().verify(dialog.fontSizeField);
        String name;
        if (nameBlank) {
            name = " ";
        } else {
            name = dialog.nameField.getText();
        }
        StringBuffer errors = new StringBuffer();
        // Both centre fields share one message, so if both are invalid the same line appears
        // twice.
        if (!centerXValid) {
            errors.append("Center Position : should be a positive integer \n");
        }
        if (!centerYValid) {
            errors.append("Center Position : should be a positive integer \n");
        }
        if (!widthValid) {
            errors.append("Wide  : should be a positive integer \n");
        }
        if (!heightValid) {
            errors.append("High  : should be a positive integer \n");
        }
        if (!fontSizeValid) {
            errors.append("Font Size : should be a positive integer \n");
        }
        // The shape is rebuilt only when all five numeric fields pass. Shape and gradient names
        // are then resolved exactly as in updatePreview.
        if (centerXValid && centerYValid && widthValid && heightValid && fontSizeValid) {
            int centerX = Integer.parseInt(dialog.centerXField.getText().trim());
            int centerY = Integer.parseInt(dialog.centerYField.getText().trim());
            int width = Integer.parseInt(dialog.widthField.getText().trim());
            int height = Integer.parseInt(dialog.heightField.getText().trim());
            // The spinners use number models with Integer values, so these casts hold.
            int rotationAngle = (Integer) dialog.rotationSpinner.getValue();
            if (dialog.shapeChooser.selectedFile.equals("00000_1.jpg")) {
                dialog.shapeType = ShapeType.Rectangle;
            } else {
                String shapeName = dialog.shapeChooser.selectedFile;
                if (shapeName.indexOf(".") > 0) {
                    shapeName = shapeName.substring(0, shapeName.indexOf("."));
                }
                dialog.shapeType = ShapeType.valueOf(shapeName);
            }
            if (dialog.gradientChooser.selectedFile.equals("00000_1.jpg")) {
                dialog.fillType = GradientOption.Null;
            } else {
                String gradientName = dialog.gradientChooser.selectedFile;
                if (gradientName.indexOf(".") > 0) {
                    gradientName = gradientName.substring(0, gradientName.indexOf("."));
                }
                dialog.fillType = GradientOption.valueOf(gradientName);
            }
            int lineSize = (Integer) dialog.lineSizeSpinner.getValue();
            String value = name + dialog.delimiter + dialog.locationComboBox.getSelectedItem() + dialog.delimiter + dialog.fontSizeField.getText().trim() + dialog.delimiter + lineSize + dialog.delimiter
                    + dialog.fillType.name().toString() + dialog.delimiter + dialog.textureChooser.selectedFile;
            // Unlike the preview, the shape gets whatever text idField currently holds as its id.
            String id = dialog.idField.getText();
            dialog.element = new CanvasShape(FeatureType.Polygon, centerX, centerY, width, height, rotationAngle, value, dialog.shapeColorPanel.getBackground(),
                    dialog.textColorPanel.getBackground(), dialog.borderColorPanel.getBackground(), dialog.shapeType, dialog.dashCheckBox.isSelected(), id);
            // The accepted shape is flagged as modified and visible before the dialog closes.
            dialog.element.setModified(true);
            dialog.element.setVisible(true);
            dialog.dispose();
            return;
        }
        // On any error the messages are listed in one error box with a single button. The dialog
        // stays open, and element keeps the last preview shape.
        JOptionPane.showConfirmDialog(dialog, errors.toString(), "Properties Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
    }

}
